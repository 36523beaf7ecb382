/*
 * Models one video entry: descriptive strings, engagement counters and flags, playback and
 * download progress, a local file path, a list of LineItem entries and a list of LabelBean labels.
 * The no-argument constructor fills nearly every field with an empty string, zero or an empty
 * list. The Parcel constructor and writeToParcel move all thirty-five fields in one fixed order.
 * formatWatchTimes rewrites watchTimes in place as a short count in units of ten thousand, and the
 * other methods only read or replace single fields.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoBean implements Serializable,Parcelable {

    private String id;
    private String name;
    private String videoImage;
    private String videoPath;
    private String time;
    private String watchTimes;
    private String labelId;
    private String reCateId;
    private String labels;
    private String orgTag;
    private String orgId;
    private String userName;
    private String userHeader;
    private String categoryId;
    private String categoryTitle;
    private String videoPreviewURL;
    private String updateTime;
    private int type;
    private int isBuy;
    private int isLike;
    private int discussCount;
    private int likeCount;
    private int enshrineCount;
    private int isEnshrine;
    private int isAttention;
    private int workCount ;
    /**
     * Travels through a Parcel as a single byte rather than an int.
     */
    private boolean isChecked ;
    private int progress;
    private int progressState;
    private String startPlay ;
    private String endPlay ;
    private String localPath;
    private String download;
    /**
     * Both lists are typed so that writeTypedList and createTypedArrayList can use the CREATOR of
     * each element type.
     */
    private ArrayList<LineItem> lines;
    private ArrayList<LabelBean> labelBeans;

    /**
     * Every string except download starts empty rather than null, every counter starts at zero and
     * both lists start empty; download is not set here and stays null.
     */
    public VideoBean(){
        id="";
        name="";
        videoImage="";
        videoPath="";
        time="";
        watchTimes="";
        labelId="";
        reCateId="";
        labels="";
        type=0;
        orgTag="";
        orgId="";
        userName="";
        userHeader="";
        categoryId="";
        categoryTitle="";
        videoPreviewURL="";
        updateTime="";
        isBuy=0;
        isLike=0;
        discussCount=0;
        likeCount=0;
        enshrineCount=0;
        isEnshrine=0;
        isAttention=0;
        workCount = 0;
        isChecked = false;
        progress = 0;
        // progressState starts at 1, the only counter here that does not default to zero.
        progressState = 1;
        localPath = "";
        lines = new ArrayList<>();
        labelBeans = new ArrayList<>();
        startPlay = "";
        endPlay = "";
    }

    /**
     * Read order must match writeToParcel. It is nineteen strings (startPlay and endPlay come
     * after updateTime), nine ints, the isChecked byte, two more ints, localPath, the two lists,
     * then download.
     */
    public VideoBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        videoImage = in.readString();
        videoPath = in.readString();
        time = in.readString();
        watchTimes = in.readString();
        labelId = in.readString();
        reCateId = in.readString();
        labels = in.readString();
        orgTag = in.readString();
        orgId = in.readString();
        userName = in.readString();
        userHeader = in.readString();
        categoryId = in.readString();
        categoryTitle = in.readString();
        videoPreviewURL = in.readString();
        updateTime = in.readString();
        startPlay = in.readString();
        endPlay = in.readString();
        type = in.readInt();
        isBuy = in.readInt();
        isLike = in.readInt();
        discussCount = in.readInt();
        likeCount = in.readInt();
        enshrineCount = in.readInt();
        isEnshrine = in.readInt();
        isAttention = in.readInt();
        workCount = in.readInt();
        // Any non-zero byte restores isChecked as true.
        isChecked = in.readByte() != 0;
        progress = in.readInt();
        progressState = in.readInt();
        localPath = in.readString();
        // Each list is rebuilt with its element type's CREATOR; a list written as null comes back
        // null instead of the empty list the default constructor makes.
        lines = in.createTypedArrayList(LineItem.CREATOR);
        labelBeans = in.createTypedArrayList(LabelBean.CREATOR);
        // download is read last because writeToParcel writes it after both lists.
        download = in.readString();

    }

    public static final Creator<VideoBean> CREATOR = new Creator<VideoBean>() {
        @Override
        public VideoBean createFromParcel(Parcel in) {
            return new VideoBean(in);
        }

        @Override
        public VideoBean[] newArray(int size) {
            return new VideoBean[size];
        }
    };

    /**
     * Parses watchTimes as an int and, when parsing works, replaces the field with the whole
     * ten-thousands, a dot, the thousands digit and "w", then returns the field. For "123456":
     * 123456 % 10000 = 3456, 3456 / 1000 = 3 and 123456 / 10000 = 12, giving "12.3w". "999"
     * becomes "0.0w". Integer division drops the lower digits instead of rounding them, so
     * "129999" gives "12.9w".
     */
    public String formatWatchTimes(){
        try{
            // If watchTimes is null, empty, too large for an int or not an integer, parsing
            // throws, the catch ignores it and the stored text is returned unchanged. A second
            // call on an already formatted value such as "12.3w" also fails to parse, so repeated
            // calls leave it as it is.
            int iTimes = Integer.valueOf(watchTimes);
            int temp = iTimes%10000;
            temp = temp/1000;
            int big = iTimes/10000;
            watchTimes = big+"."+temp+"w";
        }catch (Exception e){

        }

        // Returns the field itself, formatted or not, so getWatchTimes returns the same value
        // after this call.
        return watchTimes;
    }

    public int getWorkCount() {
        return workCount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setEnshrineCount(int enshrineCount) {
        this.enshrineCount = enshrineCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public void setIsBuy(int isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsEnshrine(int isEnshrine) {
        this.isEnshrine = isEnshrine;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    /**
     * Takes a raw ArrayList; writeToParcel later writes each item through writeTypedList, which
     * calls that item's own writeToParcel.
     */
    public void setLabelBeans(ArrayList labelBeans) {
        this.labelBeans = labelBeans;
    }

    public void setLines(ArrayList lines) {
        this.lines = lines;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgTag(String orgTag) {
        this.orgTag = orgTag;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setProgressState(int progressState) {
        this.progressState = progressState;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserHeader(String userHeader) {
        this.userHeader = userHeader;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setWatchTimes(String watchTimes) {
        this.watchTimes = watchTimes;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setWorkCount(int workCount) {
        this.workCount = workCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getEnshrineCount() {
        return enshrineCount;
    }

    public String getId() {
        return id;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public int getIsBuy() {
        return isBuy;
    }

    public int getIsEnshrine() {
        return isEnshrine;
    }

    public int getIsLike() {
        return isLike;
    }

    public ArrayList getLabelBeans() {
        return labelBeans;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getWatchTimes() {
        return watchTimes;
    }

    /**
     * The download address the video was saved from, kept with the local download record.
     */
    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    /**
     * Unlike the other list getter in this class, this one returns a typed list.
     */
    public ArrayList<LineItem> getLines() {
        return lines;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getOrgTag() {
        return orgTag;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressState() {
        return progressState;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserHeader() {
        return userHeader;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them; startPlay and
        // endPlay come right after updateTime here, even though they are declared near the end.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(videoImage);
        dest.writeString(videoPath);
        dest.writeString(time);
        dest.writeString(watchTimes);
        dest.writeString(labelId);
        dest.writeString(reCateId);
        dest.writeString(labels);
        dest.writeString(orgTag);
        dest.writeString(orgId);
        dest.writeString(userName);
        dest.writeString(userHeader);
        dest.writeString(categoryId);
        dest.writeString(categoryTitle);
        dest.writeString(videoPreviewURL);
        dest.writeString(updateTime);
        dest.writeString(startPlay);
        dest.writeString(endPlay);
        dest.writeInt(type);
        dest.writeInt(isBuy);
        dest.writeInt(isLike);
        dest.writeInt(discussCount);
        dest.writeInt(likeCount);
        dest.writeInt(enshrineCount);
        dest.writeInt(isEnshrine);
        dest.writeInt(isAttention);
        dest.writeInt(workCount);
        // Writes 1 when checked and 0 otherwise.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(progress);
        dest.writeInt(progressState);
        dest.writeString(localPath);
        // A null list is written as a marker that the reader turns back into null.
        dest.writeTypedList(lines);
        dest.writeTypedList(labelBeans);
        // download goes last, after both lists, matching the final read in the constructor.
        dest.writeString(download);
    }

    public String getUserName() {
        return userName;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
