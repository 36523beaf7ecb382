/*
 * Holds payment order data (a jump URL, an order id, a sign string, a pay method and a return
 * code) for passing by serialization or Parcel. Only jumpUrl and orderId have accessors, but all
 * five fields cross the Parcel in the order writeToParcel writes them.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PayOrderBean implements Serializable, Parcelable {
    public static final Creator<PayOrderBean> CREATOR = new Creator<PayOrderBean>() {
        @Override
        public PayOrderBean createFromParcel(Parcel source) {
            return new PayOrderBean(source);
        }

        @Override
        public PayOrderBean[] newArray(int size) {
            return new PayOrderBean[size];
        }
    };
    private String jumpUrl;
    private String orderId;
    private String sign;
    private String payMethod;
    /**
     * Defaults to 0 on a bean made with the no-argument constructor, since nothing here sets it.
     */
    private int retCode;

    public PayOrderBean() {
    }

    /**
     * Reads four strings and then one int, matching writeToParcel. Reordering either side alone
     * would put, for example, the sign value into orderId.
     */
    public PayOrderBean(Parcel in) {
        this.jumpUrl = in.readString();
        this.orderId = in.readString();
        this.sign = in.readString();
        this.payMethod = in.readString();
        this.retCode = in.readInt();
    }

    public String getJumpUrl() {

        return jumpUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setJumpUrl(String jumpUrl) {

        this.jumpUrl = jumpUrl;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.jumpUrl);
        dest.writeString(this.orderId);
        dest.writeString(this.sign);
        dest.writeString(this.payMethod);
        dest.writeInt(this.retCode);
    }
}
