/*
 * Holds update details (an id, a version, a forced flag, a message, an update URL and a
 * needs-update flag) and passes them as a Parcelable, also marked Serializable. Strings and flags
 * are written and read in one fixed order, with each boolean stored as a single byte.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UpdateInfoBean implements Serializable,Parcelable {
    private String id;
    private String version;
    private boolean forceUpdate;
    private String message;
    private String updateUrl;
    private boolean needUpdate;

    /**
     * Reads in writeToParcel's order: id, version, forceUpdate, message, updateUrl, needUpdate.
     * Changing the order on one side only shifts every later field.
     */
    public UpdateInfoBean(Parcel in) {
        id = in.readString();
        version = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 for true and 0 for false.
        forceUpdate = in.readByte() != 0;
        message = in.readString();
        updateUrl = in.readString();
        needUpdate = in.readByte() != 0;
    }

    public UpdateInfoBean() {
    }

    public String getMessage() {
        return message;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public static final Creator<UpdateInfoBean> CREATOR = new Creator<UpdateInfoBean>() {
        @Override
        public UpdateInfoBean createFromParcel(Parcel in) {
            return new UpdateInfoBean(in);
        }

        @Override
        public UpdateInfoBean[] newArray(int size) {
            return new UpdateInfoBean[size];
        }
    };

    public void  setMessage(String  message){
        this.message=message;
    }
    public void  setNeedUpdate(boolean  needUpdate){
        this.needUpdate=needUpdate;
    }
    public void  setUpdateUrl(String updateUrl){
        this.updateUrl=updateUrl;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(version);
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeString(message);
        dest.writeString(updateUrl);
        dest.writeByte((byte) (needUpdate ? 1 : 0));
    }
}
