/*
 * Declares an abstract class with no fields or methods of its own.
 */
package com.lanvotra.youliao.zidingyi.dialog;

public abstract class DialogBase {
}
