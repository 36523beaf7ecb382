/*
 * Describes a purchasable menu option with a name, prices, days, gold amounts, a type and a sort
 * key, and orders such options by that sort key. compareTo delegates to compareSort, so sorting a
 * list of MenuBean puts smaller sort values first. It is Serializable only and has no Parcel
 * support.
 */
package app.bean;

import java.io.Serializable;

public class MenuBean implements Serializable, Comparable {
    private String menuName;
    private float originalPrice;
    private float price;
    private int menuDays;
    private String menuID;
    private String menuTag;
    private String menuIntro;
    private int goldNum;
    private int zsGoldNum;
    private int sort;
    private int menuType;
    private String payStyleId;
    private boolean state;

    /**
     * Returns a negative, zero or positive value from the difference of the two sort keys. For
     * sorts 2 and 5 the result is -3, which places this option first.
     */
    public int compareSort(MenuBean menuBean) {
        return this.getSort() - menuBean.getSort();
    }

    public int getGoldNum() {
        return goldNum;
    }

    public int getMenuDays() {
        return menuDays;
    }

    @Override
    public int compareTo(Object o) {
        return this.compareSort((MenuBean) o);
    }

    public String getMenuID() {
        return menuID;
    }

    public String getMenuIntro() {
        return menuIntro;
    }

    public String getMenuName() {
        return menuName;
    }

    public int getMenuType() {
        return menuType;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public float getPrice() {
        return price;
    }

    public int getSort() {
        return sort;
    }

    public int getZsGoldNum() {
        return zsGoldNum;
    }

    /**
     * 设置金币数
     */
    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    /**
     * 设置天数
     */
    public void setMenuDays(int menuDays) {
        this.menuDays = menuDays;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public void setMenuIntro(String menuIntro) {
        this.menuIntro = menuIntro;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setMenuTag(String menuTag) {
        this.menuTag = menuTag;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    /**
     * 设置赠送的金币数
     */
    public void setZsGoldNum(int zsGoldNum) {
        this.zsGoldNum = zsGoldNum;
    }
}
