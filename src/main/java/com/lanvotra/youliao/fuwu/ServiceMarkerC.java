package com.lanvotra.youliao.fuwu;

/**
 * 不含任何成员的抽象类。
 */
public abstract class ServiceMarkerC {
}
