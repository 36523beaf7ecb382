/*
 * Bundles what a video detail view needs: the main VideoBean, recommended videos, banners, a
 * download address, an int named sk and several booleans such as canPlay and canDownload. It
 * crosses a Parcel as the canPlay byte, the sk int, the openSk and canDownload bytes, the nested
 * video, the two lists and finally the download address. The constructor reads in that same order,
 * which differs from the order the fields are declared in.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoDetailBean implements Serializable,Parcelable {

    private boolean canPlay;   //是否可以播放
    private int sk;
    private VideoBean videoBean;
    private ArrayList<VideoBean> recommends;
    private ArrayList<BannerBean> bannerBeans;
    /**
     * Defaults to true, unlike canDownload, so a new instance has openSk on until setOpenSk(false)
     * is called.
     */
    private boolean openSk = true;
    private boolean canDownload = false;
    private String downloadUrl;

    public VideoDetailBean(Parcel in) {
        canPlay = in.readByte() != 0;
        sk = in.readInt();
        openSk = in.readByte() != 0;
        canDownload = in.readByte() != 0;
        // readParcelable needs a class loader that can find VideoBean to rebuild the nested
        // object; a videoBean written as null reads back as null.
        videoBean = in.readParcelable(VideoBean.class.getClassLoader());
        recommends = in.createTypedArrayList(VideoBean.CREATOR);
        bannerBeans = in.createTypedArrayList(BannerBean.CREATOR);
        downloadUrl = in.readString();
    }

    public static final Creator<VideoDetailBean> CREATOR = new Creator<VideoDetailBean>() {
        @Override
        public VideoDetailBean createFromParcel(Parcel in) {
            return new VideoDetailBean(in);
        }

        @Override
        public VideoDetailBean[] newArray(int size) {
            return new VideoDetailBean[size];
        }
    };

    /**
     * Leaves videoBean, both lists and downloadUrl null, canPlay false, sk zero, openSk true and
     * canDownload false.
     */
    public VideoDetailBean(){

    }

    public ArrayList getBannerBeans() {
        return bannerBeans;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList getRecommends() {
        return recommends;
    }

    public int getSk() {
        return sk;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public boolean isOpenSk() {
        return openSk;
    }

    public void setBannerBeans(ArrayList bannerBeans) {
        this.bannerBeans = bannerBeans;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public void setCanPlay(boolean canPlay) {
        this.canPlay = canPlay;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setOpenSk(boolean openSk) {
        this.openSk = openSk;
    }

    public void setRecommends(ArrayList recommends) {
        this.recommends = recommends;
    }

    public void setSk(int sk) {
        this.sk = sk;
    }

    public void setVideoBean(VideoBean videoBean) {
        this.videoBean = videoBean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (canPlay ? 1 : 0));
        dest.writeInt(sk);
        dest.writeByte((byte) (openSk ? 1 : 0));
        dest.writeByte((byte) (canDownload ? 1 : 0));
        // Passes the same flags on, so the nested VideoBean is written with the write flags given
        // to this object.
        dest.writeParcelable(videoBean, flags);
        dest.writeTypedList(recommends);
        dest.writeTypedList(bannerBeans);
        dest.writeString(downloadUrl);
    }
}
