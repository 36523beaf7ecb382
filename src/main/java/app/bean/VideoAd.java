/*
 * Describes one feed item flagged as an ad or not, with its id, type, image and ad links, author
 * details and an online count. The eight fields go into the Parcel as a byte, two ints, four
 * strings and an int, and the Parcel constructor reads them back in that exact sequence.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoAd implements Parcelable,Serializable{
    private boolean isAd;
    private int videoId;
    private int type;
    private String imageUrl;
    private String adUrl;
    private String author;
    private String authorImg;
    private int onlineNumber;

    public VideoAd() {
    }

    public VideoAd(Parcel in) {
        super();
        // The flag travels as a byte written as 1 or 0, and any nonzero value reads as true.
        isAd = in.readByte()!=0;
        videoId = in.readInt();
        type = in.readInt();
        imageUrl = in.readString();
        adUrl = in.readString();
        author = in.readString();
        authorImg = in.readString();
        onlineNumber = in.readInt();
    }

    public String getAdUrl() {
        return adUrl;
    }

    public String getAuthor() {
        return author;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Divides by 10000 in floating point and rounds to one decimal with String.format, unlike
     * ForumPost.getPlayCountText, which truncates. For example, 98765 gives 9.8765 and so "9.9w".
     * The default locale decides the decimal separator, so some locales produce a comma instead of
     * a dot.
     */
    public String getOnlineNumberText() {
        double number = onlineNumber*1.0/10000;
        return String.format("%.1f", number) + "w";
    }

    public int getVideoId() {
        return videoId;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setIsAd(boolean isAd) {
        this.isAd = isAd;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public static final Parcelable.Creator<VideoAd> CREATOR = new Parcelable.Creator<VideoAd>() {
        @Override
        public VideoAd createFromParcel(Parcel in) {
            return new VideoAd(in);
        }

        @Override
        public VideoAd[] newArray(int size) {
            return new VideoAd[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must stay aligned with the reads in the Parcel constructor, starting with
        // the flag byte.
        parcel.writeByte((byte)(isAd?1:0));
        parcel.writeInt(videoId);
        parcel.writeInt(type);
        parcel.writeString(imageUrl);
        parcel.writeString(adUrl);
        parcel.writeString(author);
        parcel.writeString(authorImg);
        parcel.writeInt(onlineNumber);
    }
}
