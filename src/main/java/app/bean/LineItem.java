/*
 * Holds one playback line's name, URL and chosen flag, and moves them through an Android Parcel:
 * writeToParcel writes name, URL, then one flag byte, and CREATOR rebuilds the object through the
 * Parcel constructor.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One playback line of a video: its name and URL, and whether it is the chosen one.
 */
public class LineItem implements Parcelable {
    private String lineName;
    private String lineUrl;
    private boolean checked;

    public LineItem() {
    }

    /**
     * Reads name, URL and flag in the order writeToParcel writes them; a change to one side must
     * be made to the other, or every later read takes the wrong value.
     */
    protected LineItem(Parcel in) {
        lineName = in.readString();
        lineUrl = in.readString();
        checked = in.readByte() != 0;
    }

    public static final Creator<LineItem> CREATOR = new Creator<LineItem>() {
        @Override
        public LineItem createFromParcel(Parcel in) {
            return new LineItem(in);
        }

        @Override
        public LineItem[] newArray(int size) {
            return new LineItem[size];
        }
    };

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getLineUrl() {
        return lineUrl;
    }

    public void setLineUrl(String lineUrl) {
        this.lineUrl = lineUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lineName);
        dest.writeString(lineUrl);
        // The flag travels as one byte, 1 or 0, and reads back as true for any nonzero byte.
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
