/*
 * Describes a payment level with a sort value, a level name, a pay link, a style integer and a
 * list of MenuBean options. Java serialization carries every field, while the Parcel path writes
 * only the two ints and two strings, in a fixed order.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class PayLevelBean implements Serializable, Parcelable {
    private int paySort;
    private String levelName;
    private String payLink;
    private int payStyle;
    /**
     * writeToParcel does not write this list and the Parcel constructor does not read it, so an
     * instance rebuilt from a Parcel has it null. Only the Serializable path keeps it.
     */
    private ArrayList<MenuBean>menuBeans;

    public PayLevelBean() {
    }

    /**
     * Reads int, string, string, int, matching writeToParcel's order exactly.
     */
    public PayLevelBean(Parcel in) {
        paySort = in.readInt();
        levelName = in.readString();
        payLink = in.readString();
        payStyle = in.readInt();
    }

    public ArrayList getMenuBeans() {
        return menuBeans;
    }

    public String getPayLink() {
        return payLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPayStyle() {
        return payStyle;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setMenuBeans(ArrayList menuBeans) {
        this.menuBeans = menuBeans;
    }

    public static final Creator<PayLevelBean> CREATOR = new Creator<PayLevelBean>() {
        @Override
        public PayLevelBean createFromParcel(Parcel in) {
            return new PayLevelBean(in);
        }

        @Override
        public PayLevelBean[] newArray(int size) {
            return new PayLevelBean[size];
        }
    };

    public void setPayLink(String payLink) {
        this.payLink = payLink;
    }

    public void setPaySort(int paySort) {
        this.paySort = paySort;
    }

    public void setPayStyle(int payStyle) {
        this.payStyle = payStyle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paySort);
        dest.writeString(levelName);
        dest.writeString(payLink);
        dest.writeInt(payStyle);
    }
}
