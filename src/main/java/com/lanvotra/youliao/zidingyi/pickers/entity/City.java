package com.lanvotra.youliao.zidingyi.pickers.entity;

/**
 * One city of the area list in assets/area.txt.
 */
public class City {
    private final String areaName;

    public City(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
