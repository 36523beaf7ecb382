/*
 * Blocks the calling thread through LockSupport.parkNanos and records the blocker object for
 * thread diagnostics.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.locks.LockSupport;

public abstract class e_2 {
    static final long MAX_NANOSECONDS_THRESHOLD = 2147483647999999999L;

    // Parks with the wait capped at MAX_NANOSECONDS_THRESHOLD
    public static void a(Object blocker, long nanos) {
        LockSupport.parkNanos(blocker, Math.min(nanos, MAX_NANOSECONDS_THRESHOLD));
    }
}
