/*
 * Declares an abstract class with no fields, methods or constructors of its own.
 */
package com.lanvotra.youliao.jiemian;

public abstract class EmptyBaseOne {}
