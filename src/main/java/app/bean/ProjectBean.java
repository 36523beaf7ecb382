/*
 * Holds one project record as a Serializable bean with no Parcel support: text details, location
 * names and codes, a price, several int flags, and lists of photo and video strings. Values go in
 * and out only through the getters and setters. Several fields, such as the codes, countyName,
 * isRecommend, state and isUnlock, have neither.
 */
package app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectBean implements Serializable {
    /**
     * All the text values are Strings, including age and price. Id is capitalized and is reached
     * through getId and setId.
     */
    private String age, cityCode, cityName, cover, createTime, Id, information, mchId, name, price, project, projectDes, provinceCode, provinceName;

    private String countyCode;
    private String countyName;

    /**
     * height has a getter and a setter; isRecommend and state have no accessor here.
     */
    private int height, isRecommend, state;

    /**
     * isUnlock and unlock are separate fields, and only unlock has accessors.
     */
    private int isUnlock;

    private int unlock;

    private ArrayList<String> photoList;

    /**
     * videoCoverList has only a setter; videoPathList has both a getter and a setter.
     */
    private ArrayList<String> videoCoverList;
    private ArrayList<String> videoPathList;

    public void setProject(String project) {
        this.project = project;
    }

    public void setProjectDes(String projectDes) {
        this.projectDes = projectDes;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    /**
     * Stores the caller's list reference as-is, so later changes the caller makes to that list
     * show through this bean.
     */
    public void setVideoCoverList(ArrayList videoCoverList) {
        this.videoCoverList = videoCoverList;
    }

    public void setVideoPathList(ArrayList videoPathList) {
        this.videoPathList = videoPathList;
    }

    public String getAge() {
        return age;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return Id;
    }

    public String getInformation() {
        return information;
    }

    public String getMchId() {
        return mchId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this bean.
     */
    public ArrayList getPhotoList() {
        return photoList;
    }

    public String getPrice() {
        return price;
    }

    public String getProject() {
        return project;
    }

    public String getProjectDes() {
        return projectDes;
    }

    public int getUnlock() {
        return unlock;
    }

    public ArrayList getVideoPathList() {
        return videoPathList;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoList(ArrayList photoList) {
        this.photoList = photoList;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
