/*
 * Plain holder pairing a banner list with a user record; both setters store the given objects
 * themselves, and either may be null until set.
 */
package app.bean;

import java.util.ArrayList;

/**
 * The mine page: its ad banners and the user's account.
 */
public class UserListBean {
    private ArrayList<BannerBean> bannerList;
    private UserInfo userInfo;

    public ArrayList<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

}
