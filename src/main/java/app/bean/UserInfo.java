/*
 * Holds a user's account record: identity, login and contact strings, money and gold balances, VIP
 * level, type and expiry, and various counters. It passes between components through a Parcel. The
 * Parcel constructor and writeToParcel share one sequence that does not follow the order the
 * fields are declared in: fifteen strings, then fourteen ints, then three more strings (userSex,
 * beCode, userVipTypeName). Only a few fields have getters or setters here.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 用户信息类
 */
public class UserInfo implements Serializable,Parcelable {

    private String aId;
    private String userId;
    private int userVid;
    private String userName;
    private String userHeader;
    private String userPhone;
    private String loginName;
    private String userPassword;
    private String userSex;
    private String userIp;
    private String userIc;
    private int workCount;
    private int userMoney;
    private String userDescription;
    private String userCreateDate;
    private String userUpdateDate;
    private String userLoginDate;
    private String userPayPassword;
    private int videoRevenueMoney;
    private int userGold;
    private String vipExpireDate;
    private int userVip;
    private int userVipType;
    private int noCheck;
    private int topupMoney;
    private String beCode;
    private int inferiorNum;
    private int brokerage;
    private int mobileType;
    private int isRecharge;
    private String userVipTypeName;
    private int isDeduct;

    /**
     * Leaves every string null and every int zero, so a fresh instance has VIP level zero and no
     * expiry date.
     */
    public UserInfo(){

    }

    /**
     * Each read matches the write at the same position in writeToParcel. Values carry no field
     * tags, so adding a field on one side only shifts every later value; an int would then be read
     * where a string was written.
     */
    public UserInfo(Parcel in) {
        aId = in.readString();
        userId = in.readString();
        userName = in.readString();
        userPhone = in.readString();
        loginName = in.readString();
        userPassword = in.readString();
        userIp = in.readString();
        userIc = in.readString();
        userHeader = in.readString();
        userCreateDate = in.readString();
        userUpdateDate = in.readString();
        userDescription = in.readString();
        userPayPassword = in.readString();
        vipExpireDate = in.readString();
        userLoginDate = in.readString();
        // The int block starts here, after the fifteenth string, and its fourteen values end with
        // isDeduct.
        mobileType = in.readInt();
        isRecharge = in.readInt();
        inferiorNum = in.readInt();
        workCount = in.readInt();
        brokerage = in.readInt();
        topupMoney = in.readInt();
        userVid = in.readInt();
        userVip = in.readInt();
        userVipType = in.readInt();
        noCheck = in.readInt();
        userGold = in.readInt();
        videoRevenueMoney = in.readInt();
        userMoney = in.readInt();
        isDeduct = in.readInt();
        // userSex is declared among the other strings but is read only after the ints, because
        // writeToParcel writes it at this same point.
        userSex = in.readString();
        beCode = in.readString();
        userVipTypeName = in.readString();
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public int getUserGold() {
        return userGold;
    }

    public String getUserHeader() {
        return userHeader;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserVip() {
        return userVip;
    }

    public String getUserVipTypeName() {
        return userVipTypeName;
    }

    public String getVipExpireDate() {
        return vipExpireDate;
    }

    public void setUserGold(int userGold) {
        this.userGold = userGold;
    }

    public void setUserHeader(String userHeader) {
        this.userHeader = userHeader;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserVip(int userVip) {
        this.userVip = userVip;
    }

    /**
     * This field has a setter but no getter in this class; its value is still carried through
     * writeToParcel.
     */
    public void setUserVipType(int userVipType) {
        this.userVipType = userVipType;
    }

    public void setUserVipTypeName(String userVipTypeName) {
        this.userVipTypeName = userVipTypeName;
    }

    public void setVipExpireDate(String vipExpireDate) {
        this.vipExpireDate = vipExpireDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the layout that the Parcel constructor replays, so a new field
        // needs its write and its read added at matching positions.
        dest.writeString(aId);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userPhone);
        dest.writeString(loginName);
        dest.writeString(userPassword);
        dest.writeString(userIp);
        dest.writeString(userIc);
        dest.writeString(userHeader);
        dest.writeString(userCreateDate);
        dest.writeString(userUpdateDate);
        dest.writeString(userDescription);
        dest.writeString(userPayPassword);
        dest.writeString(vipExpireDate);
        dest.writeString(userLoginDate);
        dest.writeInt(mobileType);
        dest.writeInt(isRecharge);
        dest.writeInt(inferiorNum);
        dest.writeInt(workCount);
        dest.writeInt(brokerage);
        dest.writeInt(topupMoney);
        dest.writeInt(userVid);
        dest.writeInt(userVip);
        dest.writeInt(userVipType);
        dest.writeInt(noCheck);
        dest.writeInt(userGold);
        dest.writeInt(videoRevenueMoney);
        dest.writeInt(userMoney);
        dest.writeInt(isDeduct);
        dest.writeString(userSex);
        dest.writeString(beCode);
        dest.writeString(userVipTypeName);
    }
}
