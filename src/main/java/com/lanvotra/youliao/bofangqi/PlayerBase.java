/*
 * Declares an abstract class with no fields or methods of its own.
 */
package com.lanvotra.youliao.bofangqi;

public abstract class PlayerBase {
}
