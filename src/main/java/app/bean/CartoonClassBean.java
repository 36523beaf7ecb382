/*
 * Carries one cartoon class (an id, a name and a list of CartoonBean items) between Android
 * components as a Parcelable, and is also marked Serializable. CREATOR rebuilds it through the
 * Parcel constructor. That constructor must read the list, classId and className in the same order
 * that writeToParcel writes them.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class CartoonClassBean implements Serializable,Parcelable {
    /**
     * Empty list for beans made with the no-argument constructor. The Parcel constructor and
     * setCartoonBeans replace it, and a null list written to a Parcel reads back as null.
     */
    private ArrayList<CartoonBean> cartoonBeans=new ArrayList<CartoonBean>();
    private String classId;
    private String className;

    public CartoonClassBean(Parcel in) {
        cartoonBeans = in.createTypedArrayList(CartoonBean.CREATOR);
        classId = in.readString();
        className = in.readString();
    }

    public CartoonClassBean() {
    }

    public ArrayList getCartoonBeans() {
        return cartoonBeans;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public static final Creator<CartoonClassBean> CREATOR = new Creator<CartoonClassBean>() {
        @Override
        public CartoonClassBean createFromParcel(Parcel in) {
            return new CartoonClassBean(in);
        }

        @Override
        public CartoonClassBean[] newArray(int size) {
            return new CartoonClassBean[size];
        }
    };

    public void  setCartoonBeans(ArrayList cartoonBeans){
        this.cartoonBeans=cartoonBeans;
    }
    public void  setClassId(String classId){
        this.classId=classId;
    }
    public void  setClassName(String className){
        this.className=className;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads it.
        dest.writeTypedList(cartoonBeans);
        dest.writeString(classId);
        dest.writeString(className);
    }
}
