/*
 * Generic helper whose a() always returns null, typed as whatever T the caller needs.
 */
package com.google.common.util.concurrent;

public abstract class d_2 {
    public static <T> T a() {
        return null;
    }
}
