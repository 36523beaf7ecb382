/*
 * Holds one media entry as strings: an image id, image and video paths, a type, a title, a
 * duration in seconds and a price. It is passed as a Parcelable and is also marked Serializable.
 * The Parcel constructor reads the seven strings in the exact order that writeToParcel writes
 * them. getFormattedTime turns the stored duration into clock form through formatDuration.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MediaItemBean implements Serializable,Parcelable {
    private String imageId;
    private String imagePath;
    private String imageType;
    private String videoPath;
    private String title;
    private String time;
    private String price;

    public MediaItemBean(Parcel in) {
        imageId = in.readString();
        imagePath = in.readString();
        imageType = in.readString();
        videoPath = in.readString();
        title = in.readString();
        time = in.readString();
        price = in.readString();
    }

    public MediaItemBean() {
    }

    public String getImageId() {
        return imageId;
    }
    public String getImagePath() {
        return imagePath;
    }
    public String getTitle() {
        return title;
    }
    public String getFormattedTime(){
        // Throws when time was never set or is not a whole number, because formatDuration parses
        // it directly.
        return formatDuration(time);
    }

    // Formats a duration given in seconds as HH:mm:ss.
    public static String formatDuration(String duration){
        // Long.parseLong throws NumberFormatException for null or non-numeric text.
        // Math.toIntExact then throws ArithmeticException for values above Integer.MAX_VALUE
        // seconds.
        long totalSeconds = Long.parseLong(duration);
        int iSeconds = Math.toIntExact(totalSeconds);

        // Example: 3725 seconds gives hours 3725 / 3600 = 1, minutes 125 / 60 = 2 and seconds 5,
        // so "01:02:05". %02d only pads and never truncates, so 360000 gives "100:00:00".
        long hours = iSeconds / 3600;
        long minutes = (iSeconds % 3600) / 60;
        long seconds = iSeconds % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public String getVideoPath() {
        return videoPath;
    }

    public static final Creator<MediaItemBean> CREATOR = new Creator<MediaItemBean>() {
        @Override
        public MediaItemBean createFromParcel(Parcel in) {
            return new MediaItemBean(in);
        }

        @Override
        public MediaItemBean[] newArray(int size) {
            return new MediaItemBean[size];
        }
    };

    public void  setImageId(String imageId){
        this.imageId=imageId;
    }
    public void  setImagePath(String imagePath){
        this.imagePath=imagePath;
    }
    public void  setImageType(String imageType){
        this.imageType=imageType;
    }
    public void  setPrice(String price){
        this.price=price;
    }
    public void  setTime(String time){
        this.time=time;
    }
    public void  setTitle(String title){
        this.title=title;
    }
    public void  setVideoPath(String videoPath){
        this.videoPath=videoPath;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(imagePath);
        dest.writeString(imageType);
        dest.writeString(videoPath);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(price);
    }
}
