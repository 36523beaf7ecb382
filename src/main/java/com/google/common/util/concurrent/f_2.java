/*
 * Public subclass of a_2.h_2 whose w and x delegate straight to the superclass; y creates new
 * instances.
 */
package com.google.common.util.concurrent;

public final class f_2 extends a_2.h_2 {

    public static f_2 y() {
        return new f_2();
    }

    @Override
    public boolean w(Object value) {
        return super.w(value);
    }

    @Override
    public boolean x(Throwable throwable) {
        return super.x(throwable);
    }
}
