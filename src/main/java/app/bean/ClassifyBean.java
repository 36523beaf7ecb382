/*
 * Groups a list of TypeItem entries with a list of MediaItemBean entries so both travel as one
 * Parcelable, and is also marked Serializable. Both lists start empty, and the setters or the
 * Parcel constructor replace them wholesale.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassifyBean implements Serializable, Parcelable {
    private  ArrayList<TypeItem> typeBeans =new ArrayList<TypeItem>();
    private  ArrayList<MediaItemBean> imageBeans =new ArrayList<MediaItemBean>();

    /**
     * Reads typeBeans before imageBeans, the order writeToParcel writes them. Swapping either side
     * would hand each list's data to the wrong CREATOR.
     */
    public ClassifyBean(Parcel in) {
        typeBeans = in.createTypedArrayList(TypeItem.CREATOR);
        imageBeans = in.createTypedArrayList(MediaItemBean.CREATOR);
    }

    public ClassifyBean() {
    }

    public ArrayList getImageBeans() {
        return imageBeans;
    }

    public ArrayList getTypeBeans() {
        return typeBeans;
    }

    public static final Creator<ClassifyBean> CREATOR = new Creator<ClassifyBean>() {
        @Override
        public ClassifyBean createFromParcel(Parcel in) {
            return new ClassifyBean(in);
        }

        @Override
        public ClassifyBean[] newArray(int size) {
            return new ClassifyBean[size];
        }
    };

    public void  setImageBeans(ArrayList imageBeans){
        this.imageBeans=imageBeans;
    }
    public void  setTypeBeans(ArrayList typeBeans){
        this.typeBeans=typeBeans;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(typeBeans);
        dest.writeTypedList(imageBeans);
    }
}
