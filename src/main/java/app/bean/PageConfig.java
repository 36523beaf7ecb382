/*
 * Carries a page's settings: an on/off flag, a list of VideoTypeBean entries, a list of BannerBean
 * entries and a description. The Parcel constructor reads the flag byte, the two lists and the
 * string in exactly the order writeToParcel writes them.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class PageConfig implements Serializable,Parcelable {

    /**
     * Starts false, so a config built with the no-argument constructor stays off until
     * setEnable(true) is called.
     */
    private boolean enable = false;
    private ArrayList<VideoTypeBean> oneBeans;
    private ArrayList<BannerBean> arrayList;
    private String desc ;

    public PageConfig(Parcel in) {
        enable = in.readByte() != 0;
        oneBeans = in.createTypedArrayList(VideoTypeBean.CREATOR);
        arrayList = in.createTypedArrayList(BannerBean.CREATOR);
        desc = in.readString();
    }

    public static final Creator<PageConfig> CREATOR = new Creator<PageConfig>() {
        @Override
        public PageConfig createFromParcel(Parcel in) {
            return new PageConfig(in);
        }

        @Override
        public PageConfig[] newArray(int size) {
            return new PageConfig[size];
        }
    };

    /**
     * Leaves both lists and desc null; writeToParcel still works, and the lists come back null
     * after a round trip.
     */
    public PageConfig(){

    }

    public ArrayList getArrayList() {
        return arrayList;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList getOneBeans() {
        return oneBeans;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setArrayList(ArrayList arrayList) {
        this.arrayList = arrayList;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOneBeans(ArrayList oneBeans) {
        this.oneBeans = oneBeans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enable ? 1 : 0));
        // oneBeans is written before arrayList, and the constructor reads them in that same order
        // with VideoTypeBean.CREATOR and BannerBean.CREATOR, so swapping either side would decode
        // each list with the other list's creator.
        dest.writeTypedList(oneBeans);
        dest.writeTypedList(arrayList);
        dest.writeString(desc);
    }
}
