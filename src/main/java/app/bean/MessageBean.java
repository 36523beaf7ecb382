/*
 * Holds one content string and carries it through an Android Parcel; CREATOR rebuilds it with the
 * Parcel constructor.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The home notice text.
 */
public class MessageBean implements Parcelable {
    private String content;

    /**
     * The empty constructor lets callers fill the text through setContent.
     */
    public MessageBean() {
    }

    protected MessageBean(Parcel in) {
        content = in.readString();
    }

    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single writeString, so a null content arrives as null after unparceling.
        dest.writeString(content);
    }
}
