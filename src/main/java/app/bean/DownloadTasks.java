/*
 * Groups download tasks into a pending list and a finished list, each with its own count. All four
 * values go through a Parcel in a fixed order: pending list, finished list, pending count,
 * finished count. The counts are stored apart from the lists and are never worked out from their
 * sizes, so a caller that wants them to agree sets them alongside the lists.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class DownloadTasks implements Serializable,Parcelable {

    private ArrayList<TaskResultBean> pendingArray;  //等待中的任务
    private ArrayList<TaskResultBean> finishedArray; //已完成的任务
    private int pendingCount;                        //等待的数量
    private int finishedCount;                       //完成的数量


    /**
     * Mirrors writeToParcel field by field; reordering either side would make the ints be read
     * from list data.
     */
    public DownloadTasks(Parcel in) {
        pendingArray = in.createTypedArrayList(TaskResultBean.CREATOR);
        finishedArray = in.createTypedArrayList(TaskResultBean.CREATOR);
        pendingCount = in.readInt();
        finishedCount = in.readInt();
    }

    public static final Creator<DownloadTasks> CREATOR = new Creator<DownloadTasks>() {
        @Override
        public DownloadTasks createFromParcel(Parcel in) {
            return new DownloadTasks(in);
        }

        @Override
        public DownloadTasks[] newArray(int size) {
            return new DownloadTasks[size];
        }
    };

    /**
     * Gives each list an empty instance and leaves both counts at zero.
     */
    public DownloadTasks(){
        pendingArray = new ArrayList<>();
        finishedArray = new ArrayList<>();
    }

    public ArrayList getFinishedArray() {
        return finishedArray;
    }

    public ArrayList getPendingArray() {
        return pendingArray;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setFinishedArray(ArrayList finishedArray) {
        this.finishedArray = finishedArray;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setPendingArray(ArrayList pendingArray) {
        this.pendingArray = pendingArray;
    }

    /**
     * Only stored; no method here compares it with the size of the pending list.
     */
    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(pendingArray);
        dest.writeTypedList(finishedArray);
        dest.writeInt(pendingCount);
        dest.writeInt(finishedCount);
    }
}
