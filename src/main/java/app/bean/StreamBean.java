/*
 * Holds one stream listing entry: identifiers and display strings, several boolean status flags,
 * playlist and size data, and ad fields, transferable through Java serialization or an Android
 * Parcel. writeToParcel and the Parcel constructor move sixteen fields in one fixed sequence of
 * strings, bytes and ints, and CREATOR rebuilds instances from a Parcel. Several fields have no
 * getter or setter in this class but still travel through both paths.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StreamBean implements Serializable, Parcelable {
    private String id;
    private String name;
    private String avatarUrl;
    private String previewUrlThumbSmall;
    /**
     * The viewer count is kept as a String, so any numeric use has to parse it first.
     */
    private String viewersCount;
    /**
     * Flags default to false, and each one is parceled as a single byte.
     */
    private boolean isLive;
    private boolean isOnline;
    private boolean isHd;
    private boolean isNew;
    private boolean isMobile;
    private String publicRecordingsRate;
    private String hlsPlaylist;
    private int width;
    private int height;
    private boolean isAd;
    private String adUrl;

    public StreamBean() {
    }


    /**
     * The order is five strings, five flag bytes, two strings, two ints, one flag byte, then one
     * string. It must match writeToParcel exactly, because a Parcel carries no field names and a
     * mismatch shifts every later read.
     */
    public StreamBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        avatarUrl = in.readString();
        previewUrlThumbSmall = in.readString();
        viewersCount = in.readString();
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        isLive = in.readByte() != 0;
        isOnline = in.readByte() != 0;
        isHd = in.readByte() != 0;
        isNew = in.readByte() != 0;
        isMobile = in.readByte() != 0;
        publicRecordingsRate = in.readString();
        hlsPlaylist = in.readString();
        width = in.readInt();
        height = in.readInt();
        isAd = in.readByte() != 0;
        adUrl = in.readString();
    }

    public static final Creator<StreamBean> CREATOR = new Creator<StreamBean>() {
        @Override
        public StreamBean createFromParcel(Parcel in) {
            return new StreamBean(in);
        }

        @Override
        public StreamBean[] newArray(int size) {
            return new StreamBean[size];
        }
    };

    public String getAdUrl() {
        return adUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getHlsPlaylist() {
        return hlsPlaylist;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPreviewUrlThumbSmall() {
        return previewUrlThumbSmall;
    }

    public String getViewersCount() {
        return viewersCount;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Setter names use an Is prefix, such as setIsAd, so JavaBeans introspection looking for setAd
     * for the isAd property will not find them.
     */
    public void setIsAd(boolean ad) {
        isAd = ad;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setHlsPlaylist(String hlsPlaylist) {
        this.hlsPlaylist = hlsPlaylist;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsLive(boolean isLive) {
        this.isLive = isLive;
    }

    public void setIsMobile(boolean isMobile) {
        this.isMobile = isMobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void setPreviewUrlThumbSmall(String previewUrlThumbSmall) {
        this.previewUrlThumbSmall = previewUrlThumbSmall;
    }

    public void setViewersCount(String viewersCount) {
        this.viewersCount = viewersCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(avatarUrl);
        dest.writeString(previewUrlThumbSmall);
        dest.writeString(viewersCount);
        dest.writeByte((byte) (isLive ? 1 : 0));
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeByte((byte) (isHd ? 1 : 0));
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (isMobile ? 1 : 0));
        dest.writeString(publicRecordingsRate);
        dest.writeString(hlsPlaylist);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (isAd ? 1 : 0));
        dest.writeString(adUrl);
    }
}
