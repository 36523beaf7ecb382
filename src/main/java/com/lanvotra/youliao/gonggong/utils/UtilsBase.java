/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.lanvotra.youliao.gonggong.utils;

public abstract class UtilsBase {
}
