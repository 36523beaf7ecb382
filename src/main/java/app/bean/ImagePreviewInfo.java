/*
 * Describes one previewable item in the form IThumbViewInfo expects: a thumbnail URL, a bounds
 * Rect and a video URL, read through getUrl, getBounds and getVideoUrl. It is Parcelable through
 * that interface, and writeToParcel and the Parcel constructor share one sequence of entries.
 */
package app.bean;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.lanvotra.youliao.zidingyi.imagepreview.previewlibrary.enitity.IThumbViewInfo;

public class ImagePreviewInfo implements IThumbViewInfo {

    private String imgUrl;

    /**
     * Null until setBounds is called, because neither constructor taking a URL sets it.
     */
    private Rect bounds;


    private String videoUrl;

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * @param url 缩略图url
     */
    public ImagePreviewInfo(String url, String videoUrl) {
        this.imgUrl = url;
        this.videoUrl = videoUrl;
    }

    @Override
    public String getUrl() {
        return imgUrl;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    @Override
    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imgUrl);
        // A Rect is itself Parcelable, so it is written with its class name and read back using
        // Rect's class loader. A null Rect comes back as null.
        dest.writeParcelable(this.bounds, flags);
        dest.writeString(this.videoUrl);
        dest.writeString(this.videoUrl);
    }

    /**
     * Reads the same number of entries in the same order as writeToParcel. Adding or removing an
     * entry on only one side shifts every later read.
     */
    public ImagePreviewInfo(Parcel in) {
        this.imgUrl = in.readString();
        this.bounds = in.readParcelable(Rect.class.getClassLoader());
        this.videoUrl = in.readString();
        this.videoUrl = in.readString();
    }

    public static final Creator<ImagePreviewInfo> CREATOR = new Creator<ImagePreviewInfo>() {
        @Override
        public ImagePreviewInfo createFromParcel(Parcel source) {
            return new ImagePreviewInfo(source);
        }

        @Override
        public ImagePreviewInfo[] newArray(int size) {
            return new ImagePreviewInfo[size];
        }
    };
}
