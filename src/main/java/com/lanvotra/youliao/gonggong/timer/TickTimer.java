/*
 * One Runnable is posted on a main-looper Handler and reposts itself every interval while the
 * state is RUNNING, calling onStep and then onTick. Time is a banked count plus the uptime since
 * the last start or resume, so the value handed out stays accurate even when posts arrive late,
 * and a pause banks the running part. start() restarts from zero whatever the state, resume() acts
 * only after pause(), and cancel() from running or paused reports the total once.
 */
package com.lanvotra.youliao.gonggong.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts the time played on the main thread: every interval onStep and onTick get the milliseconds
 * counted so far. pause() keeps the count for resume(); cancel() ends it with onFinish and clears it.
 * getState(): 0 idle, 1 running, 2 paused.
 */
public abstract class TickTimer {
    public static final int IDLE = 0, RUNNING = 1, PAUSED = 2;
    private final long interval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long counted;
    private long runningSince;
    private int state = IDLE;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != RUNNING) return;
            long now = elapsed();
            onStep(now);
            onTick(now);
            // The hooks may pause or cancel the timer, so it reposts only while it is still
            // running; otherwise a stopped timer would keep ticking.
            if (state == RUNNING) handler.postDelayed(this, interval);
        }
    };

    public TickTimer(long interval) {
        this.interval = interval;
    }

    private long elapsed() {
        return counted + (state == RUNNING ? SystemClock.uptimeMillis() - runningSince : 0);
    }

    public void start() {
        handler.removeCallbacks(tick);
        counted = 0;
        run();
    }

    public void pause() {
        if (state != RUNNING) return;
        counted = elapsed();
        state = PAUSED;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (state != PAUSED) return;
        run();
    }

    public void cancel() {
        if (state == IDLE) return;
        long total = elapsed();
        state = IDLE;
        handler.removeCallbacks(tick);
        counted = 0;
        onFinish(total);
    }

    public int getState() {
        return state;
    }

    private void run() {
        runningSince = SystemClock.uptimeMillis();
        state = RUNNING;
        handler.postDelayed(tick, interval);
    }

    public void onTick(long progressMillis) {
    }

    public void onStep(long progressMillis) {
    }

    public void onFinish(long totalMillis) {
    }
}
