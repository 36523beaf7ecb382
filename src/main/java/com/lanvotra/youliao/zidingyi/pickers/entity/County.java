package com.lanvotra.youliao.zidingyi.pickers.entity;

/**
 * A county; assets/area.txt goes down to cities only, so none is picked.
 */
public class County {
}
