package com.lanvotra.youliao.zidingyi.pickers.entity;

import java.util.ArrayList;

/**
 * One province of the area list in assets/area.txt.
 */
public class Province {
    private final String areaName;
    public final ArrayList<City> cities = new ArrayList<>();

    public Province(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
