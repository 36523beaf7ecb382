/*
 * Models a forum post with its text, media links, counters, purchase state and author details,
 * carried as a Parcel or through Java serialization. writeToParcel writes twenty-five fields, and
 * the Parcel constructor reads the same twenty-five in the same order. Any new parceled field
 * needs a matching line at the same position on both sides. The two string lists, videoPaths and
 * imageUrlList, are not part of the Parcel, so a post rebuilt through CREATOR has both set to
 * null.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ForumPost implements Parcelable,Serializable {
    private String forumId;
    private int isAttention;
    private String forumTitle;
    private String forumContent;
    private int forumType;
    private int gold;
    private String videoUrl;
    private String videoPreviewURL;
    private String duration;
    private String taggingId;
    private String taggingTitle;
    private int noCheck;
    private int checkState;
    private int playCount;
    private int discussCount;
    private int lockGold;
    private int enshrineCount;
    private int isBuy;
    private int isEnshrine;
    private String createTime;
    private String authorId;
    private String authorImg;
    private String authorName;
    private String authorIc;
    private int authorVipType;

    /**
     * Set only through setVideoPaths. It is not parceled, so it is kept through Java serialization
     * but lost in a Parcel round trip.
     */
    private ArrayList<String> videoPaths;
    private ArrayList<String> imageUrlList;

    public ForumPost() {
    }

    /**
     * Reads each field with the same type it was written with. Reading a string where an int was
     * written, or the reverse, would misalign every field after it.
     */
    public ForumPost(Parcel in) {
        forumId = in.readString();
        isAttention = in.readInt();
        forumTitle = in.readString();
        forumContent = in.readString();
        forumType = in.readInt();
        gold = in.readInt();
        videoUrl = in.readString();
        videoPreviewURL = in.readString();
        duration = in.readString();
        taggingId = in.readString();
        taggingTitle = in.readString();
        noCheck = in.readInt();
        checkState = in.readInt();
        playCount = in.readInt();
        discussCount = in.readInt();
        lockGold = in.readInt();
        enshrineCount = in.readInt();
        isBuy = in.readInt();
        isEnshrine = in.readInt();
        createTime = in.readString();
        authorId = in.readString();
        authorImg = in.readString();
        authorName = in.readString();
        authorIc = in.readString();
        authorVipType = in.readInt();
    }

    public String getAuthorImg() {
        return authorImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getForumContent() {
        return forumContent;
    }

    public String getForumId() {
        return forumId;
    }

    public String getForumTitle() {
        return forumTitle;
    }

    public int getGold() {
        return gold;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this post. The value is
     * null on a post rebuilt from a Parcel.
     */
    public ArrayList getImageUrlList() {
        return imageUrlList;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public int getLockGold() {
        return lockGold;
    }

    /**
     * Shows the count in units of ten thousand with one truncated decimal, using integer division
     * rather than rounding. For 123456, 123456/10000 gives 12 and 3456/1000 gives 3, so the result
     * is "12.3w". 98765 gives "9.8w", and any count under 10000 shows as "0.Xw", such as 500 as
     * "0.0w".
     */
    public String getPlayCountText() {
        try {
            return String.valueOf(playCount/10000) + "." + String.valueOf(playCount % 10000 / 1000) + "w";
        }catch (Exception e){
            e.printStackTrace();
        }
        return playCount + "";
    }

    public String getTaggingTitle() {
        return taggingTitle;
    }

    public ArrayList getVideoPaths() {
        return videoPaths;
    }

    public void setAuthorImg(String authorImg) {
        this.authorImg = authorImg;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setForumContent(String forumContent) {
        this.forumContent = forumContent;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setForumTitle(String forumTitle) {
        this.forumTitle = forumTitle;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setImageUrlList(ArrayList imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public void setLockGold(int lockGold) {
        this.lockGold = lockGold;
    }

    /**
     * playCount has no getter. It is read only by getPlayCountText and writeToParcel.
     */
    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setTaggingTitle(String taggingTitle) {
        this.taggingTitle = taggingTitle;
    }

    public void setVideoPaths(ArrayList videoPaths) {
        this.videoPaths = videoPaths;
    }

    public static final Parcelable.Creator<ForumPost> CREATOR = new Parcelable.Creator<ForumPost>() {
        @Override
        public ForumPost createFromParcel(Parcel in) {
            return new ForumPost(in);
        }

        @Override
        public ForumPost[] newArray(int size) {
            return new ForumPost[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(forumId);
        parcel.writeInt(isAttention);
        parcel.writeString(forumTitle);
        parcel.writeString(forumContent);
        parcel.writeInt(forumType);
        parcel.writeInt(gold);
        parcel.writeString(videoUrl);
        parcel.writeString(videoPreviewURL);
        parcel.writeString(duration);
        parcel.writeString(taggingId);
        parcel.writeString(taggingTitle);
        parcel.writeInt(noCheck);
        parcel.writeInt(checkState);
        // playCount sits between checkState and discussCount here, and the Parcel constructor
        // reads it at that same position.
        parcel.writeInt(playCount);
        parcel.writeInt(discussCount);
        parcel.writeInt(lockGold);
        parcel.writeInt(enshrineCount);
        parcel.writeInt(isBuy);
        parcel.writeInt(isEnshrine);
        parcel.writeString(createTime);
        parcel.writeString(authorId);
        parcel.writeString(authorImg);
        parcel.writeString(authorName);
        parcel.writeString(authorIc);
        parcel.writeInt(authorVipType);
    }
}
