/*
 * An empty abstract base type that declares no fields or methods.
 */
package com.lanvotra.youliao.gonggong.utils;

public abstract class BaseUtils {
}
