/*
 * Describes one selectable plan: a name, a checked flag, a type and a channel number. It is sent
 * as a Parcel or through Java serialization. The four fields go into the Parcel as string, byte,
 * int and int, and are read back in that order.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChannelPlan implements Parcelable,Serializable{
    private String planName;
    private boolean isChecked;
    private int type;
    /**
     * -1 is the value for an instance made with the no-argument constructor until setPlanChannel
     * is called. After a Parcel round trip it holds whatever was written.
     */
    private int planChannel = -1;

    public ChannelPlan() {
    }

    public ChannelPlan(Parcel in) {
        super();
        planName = in.readString();
        // The flag travels as a byte written as 1 or 0, and any nonzero byte reads back as true.
        this.isChecked = in.readByte() != 0;
        type = in.readInt();
        planChannel = in.readInt();
    }

    public int getPlanChannel() {
        return planChannel;
    }

    public String getPlanName() {
        return planName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    public void setPlanChannel(int planChannel) {
        this.planChannel = planChannel;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static final Parcelable.Creator<ChannelPlan> CREATOR = new Parcelable.Creator<ChannelPlan>() {
        @Override
        public ChannelPlan createFromParcel(Parcel in) {
            return new ChannelPlan(in);
        }

        @Override
        public ChannelPlan[] newArray(int size) {
            return new ChannelPlan[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(planName);
        parcel.writeByte( (byte)(isChecked ? 1 : 0));
        parcel.writeInt(type);
        parcel.writeInt(planChannel);
    }
}
