/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvotra.youliao.model;

public class PlaceholderModel {
}
