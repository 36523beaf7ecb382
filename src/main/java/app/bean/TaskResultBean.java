/*
 * Holds one task's ids, type, status, two times and result image and video fields, and moves them
 * through an Android Parcel as eleven values in a fixed order. Strings travel with writeString and
 * readString, so a null string survives the round trip as null. The two ints travel with writeInt
 * and readInt, and an unset status is 0.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An AI task of the user: pending (status 0) or finished (status 1) with its result picture or video.
 */
public class TaskResultBean implements Parcelable {
    private String id;
    private String taskId;
    private int taskType;
    private int status;
    private String createTime;
    private String successTime;
    private String resultImg;
    private String resultImgUrl;
    private String resultVideo;
    private String resultVideoUrl;
    private String resultType;

    public TaskResultBean() {
    }

    /**
     * Reads the eleven values in exactly the order writeToParcel writes them; adding or moving a
     * field on one side only makes every later read take the wrong value.
     */
    protected TaskResultBean(Parcel in) {
        id = in.readString();
        taskId = in.readString();
        // The two ints sit between string reads, so swapping taskType and status here would
        // silently exchange their values rather than fail.
        taskType = in.readInt();
        status = in.readInt();
        createTime = in.readString();
        successTime = in.readString();
        resultImg = in.readString();
        resultImgUrl = in.readString();
        resultVideo = in.readString();
        resultVideoUrl = in.readString();
        resultType = in.readString();
    }

    /**
     * The framework looks up this public static CREATOR to rebuild the object from a Parcel, so it
     * must keep that name and stay static.
     */
    public static final Creator<TaskResultBean> CREATOR = new Creator<TaskResultBean>() {
        @Override
        public TaskResultBean createFromParcel(Parcel in) {
            return new TaskResultBean(in);
        }

        @Override
        public TaskResultBean[] newArray(int size) {
            return new TaskResultBean[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(String successTime) {
        this.successTime = successTime;
    }

    public void setResultImg(String resultImg) {
        this.resultImg = resultImg;
    }

    public String getResultImgUrl() {
        return resultImgUrl;
    }

    public void setResultImgUrl(String resultImgUrl) {
        this.resultImgUrl = resultImgUrl;
    }

    public void setResultVideo(String resultVideo) {
        this.resultVideo = resultVideo;
    }

    public String getResultVideoUrl() {
        return resultVideoUrl;
    }

    public void setResultVideoUrl(String resultVideoUrl) {
        this.resultVideoUrl = resultVideoUrl;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    @Override
    public int describeContents() {
        // The object carries no file descriptors, so it reports no special content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order mirrors the Parcel constructor field by field; flags is not needed because
        // only strings and ints are written, with no nested Parcelable.
        dest.writeString(id);
        dest.writeString(taskId);
        dest.writeInt(taskType);
        dest.writeInt(status);
        dest.writeString(createTime);
        dest.writeString(successTime);
        dest.writeString(resultImg);
        dest.writeString(resultImgUrl);
        dest.writeString(resultVideo);
        dest.writeString(resultVideoUrl);
        dest.writeString(resultType);
    }
}
