/*
 * Holds a title and a list of text lines, carried as a Parcel or through Java serialization. The
 * title is written before the list and read back in that order.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class TextBlock implements Parcelable,Serializable{
    private String title;
    /**
     * Empty for the no-argument constructor. After unparcelling it holds whatever was written,
     * including null.
     */
    private ArrayList<String> content = new ArrayList<>();

    public TextBlock() {
    }

    public TextBlock(Parcel in) {
        title = in.readString();
        content = in.createStringArrayList();
    }

    public ArrayList getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Elements should be strings, because writeStringList writes each one as a String.
     */
    public void setContent(ArrayList content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static final Parcelable.Creator<TextBlock> CREATOR = new Parcelable.Creator<TextBlock>() {
        @Override
        public TextBlock createFromParcel(Parcel in) {
            return new TextBlock(in);
        }

        @Override
        public TextBlock[] newArray(int size) {
            return new TextBlock[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeStringList(content);
    }
}
