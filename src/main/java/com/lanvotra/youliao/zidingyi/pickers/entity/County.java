package com.lanvotra.youliao.zidingyi.pickers.entity;

/**
 * A county; assets/area.txt goes down to cities only, so none is picked.
 */
public class County {
    private final String areaName;

    public County(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }
}
