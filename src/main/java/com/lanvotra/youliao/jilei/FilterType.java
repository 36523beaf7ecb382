/*
 * Lists the video list loading modes, each with an int code that getValue returns.
 */
package com.lanvotra.youliao.jilei;

/**
 * 视频列表 加载路数 对应的枚举
 */
public enum FilterType {
    /**
     * REFRESH and LOAD use negative codes, and CLOSESHORT shares 0 with RECOMMENDED, so a search
     * by code returns whichever of those two is checked first.
     */
    REFRESH(-1),
    LOAD(-2),
    RECOMMENDED(0),
    TAGLANGUAGECHINESE(1),
    TAGLANGUAGEVIETNAMESE(2),
    TAGLANGUAGEJAPANESE(3),
    TAGLANGUAGEKOREAN(4),
    TAGLANGUAGETHAI(5),
    ETHNICITYEBONY(6),
    ETHNICITYWHITE(7),
    ETHNICITYMULTIRACIAL(8),
    RECOMMEND(9),
    BANNER(10),
    PERMISSION(11),
    CLOSESHORT(0);


    public static FilterType[] getAll(){
        // Holds the same constants in declaration order as values(), but builds a new array on
        // each call, so a caller changing it does not affect other callers.
        return new FilterType[]{
                REFRESH,
                LOAD,
                RECOMMENDED,
                TAGLANGUAGECHINESE,
                TAGLANGUAGEVIETNAMESE,
                TAGLANGUAGEJAPANESE,
                TAGLANGUAGEKOREAN,
                TAGLANGUAGETHAI,
                ETHNICITYEBONY,
                ETHNICITYWHITE,
                ETHNICITYMULTIRACIAL,
                RECOMMEND,
                BANNER,
                PERMISSION,
                CLOSESHORT
        };
    }


    public int value ;

    FilterType(int value){
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
