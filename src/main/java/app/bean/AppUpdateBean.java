/*
 * Holds a list of BannerBean items plus an optional UpdateInfoBean and carries both through an
 * Android Parcel. The Parcel constructor and writeToParcel handle the list first and the update
 * object second, because a Parcel is read back strictly in the order it was written.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class AppUpdateBean implements Serializable,Parcelable {

    private ArrayList<BannerBean> beanArrayList;
    private UpdateInfoBean updateBean;

    public AppUpdateBean(Parcel in) {
        // Reads the list that writeTypedList wrote; a list written as null comes back as null, not
        // as an empty list.
        beanArrayList = in.createTypedArrayList(BannerBean.CREATOR);
        // The class loader lets the Parcel find the UpdateInfoBean class when it rebuilds the
        // nested object.
        updateBean = in.readParcelable(UpdateInfoBean.class.getClassLoader());
    }

    public static final Creator<AppUpdateBean> CREATOR = new Creator<AppUpdateBean>() {
        @Override
        public AppUpdateBean createFromParcel(Parcel in) {
            return new AppUpdateBean(in);
        }

        @Override
        public AppUpdateBean[] newArray(int size) {
            return new AppUpdateBean[size];
        }
    };

    public AppUpdateBean(){
        beanArrayList = new ArrayList<BannerBean>();
        // Starts with an empty list and no update object, so writeToParcel sends an empty list and
        // a null parcelable.
        updateBean = null;
    }

    public ArrayList getBeanArrayList() {
        return beanArrayList;
    }

    public UpdateInfoBean getUpdateBean() {
        return updateBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setBeanArrayList(ArrayList beanArrayList) {
        this.beanArrayList = beanArrayList;
    }

    public void setUpdateBean(UpdateInfoBean updateBean) {
        this.updateBean = updateBean;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(beanArrayList);
        dest.writeParcelable(updateBean,flags);
    }
}
