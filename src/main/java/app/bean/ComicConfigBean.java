/*
 * Holds comic settings and parcels them in one fixed order: an int kept in the field sk, a read
 * flag, an enabled value, a domain string and a list of strings. getStatusCode and setStatusCode
 * are the only accessors of sk, and the list has no accessor at all.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ComicConfigBean implements Serializable, Parcelable {
    public static final Creator<ComicConfigBean> CREATOR = new Creator<ComicConfigBean>() {
        @Override
        public ComicConfigBean createFromParcel(Parcel source) {
            return new ComicConfigBean(source);
        }

        @Override
        public ComicConfigBean[] newArray(int size) {
            return new ComicConfigBean[size];
        }
    };
    /**
     * Exposed only as getStatusCode and setStatusCode, not under its own name.
     */
    private int sk;
    private boolean canRead;
    private int comicEnabled;
    private String comicDomain;

    /**
     * Parcelled with the other fields; a null list stays null after the round trip.
     */
    private ArrayList<String> comics;

    public ComicConfigBean() {
    }

    public ComicConfigBean(Parcel in) {
        this.sk = in.readInt();
        // canRead is stored as one byte, and any nonzero value reads back as true.
        this.canRead = in.readByte() != 0;
        this.comicEnabled = in.readInt();
        this.comicDomain = in.readString();
        this.comics = in.createStringArrayList();
    }

    public int getComicEnabled() {
        return comicEnabled;
    }

    public int getStatusCode() {
        return sk;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isCanRead() {
        return canRead;
    }

    public void setCanRead(boolean canRead) {
        this.canRead = canRead;
    }

    public void setComicDomain(String comicDomain) {
        this.comicDomain = comicDomain;
    }

    public void setComicEnabled(int comicEnabled) {
        this.comicEnabled = comicEnabled;
    }

    public void setStatusCode(int sk) {
        this.sk = sk;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sk);
        dest.writeByte(this.canRead ? (byte) 1 : (byte) 0);
        dest.writeInt(this.comicEnabled);
        dest.writeString(this.comicDomain);
        dest.writeStringList(this.comics);
    }
}
