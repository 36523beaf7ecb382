/*
 * Holds two lists of ChannelPlan payment channels and an integer sort value, transferable by Java
 * serialization or an Android Parcel. Both lists are written as typed lists followed by the int,
 * and the Parcel constructor reads them back in that same order using ChannelPlan's CREATOR.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class PayBean implements Serializable, Parcelable {
    private ArrayList<ChannelPlan> alipayChannels;
    private ArrayList<ChannelPlan> wechatChannels;
    private int paySort;

    public PayBean() {
    }


    public PayBean(Parcel in) {
        // Both lists use the same element CREATOR, so swapping the read order would silently swap
        // the two channel lists rather than fail. A list written as null reads back as null.
        alipayChannels = in.createTypedArrayList(ChannelPlan.CREATOR);
        wechatChannels = in.createTypedArrayList(ChannelPlan.CREATOR);
        paySort = in.readInt();
    }

    public static final Creator<PayBean> CREATOR = new Creator<PayBean>() {
        @Override
        public PayBean createFromParcel(Parcel in) {
            return new PayBean(in);
        }

        @Override
        public PayBean[] newArray(int size) {
            return new PayBean[size];
        }
    };

    public ArrayList getAlipayChannels() {
        return alipayChannels;
    }

    public int getPaySort() {
        return paySort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList getWechatChannels() {
        return wechatChannels;
    }

    public void setAlipayChannels(ArrayList alipayChannels) {
        this.alipayChannels = alipayChannels;
    }

    public void setPaySort(int paySort) {
        this.paySort = paySort;
    }

    public void setWechatChannels(ArrayList wechatChannels) {
        this.wechatChannels = wechatChannels;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(alipayChannels);
        dest.writeTypedList(wechatChannels);
        dest.writeInt(paySort);
    }
}
