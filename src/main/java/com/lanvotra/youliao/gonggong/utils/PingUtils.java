/*
 * Opens result.getCount() TCP connections to port 443 of the host and keeps the fastest connect
 * time in milliseconds.
 */
package com.lanvotra.youliao.gonggong.utils;

import java.net.InetSocketAddress;
import java.net.Socket;

import app.bean.PingResult;

/**
 * Measures a line host's latency as the time a TCP connection to it takes.
 */
public class PingUtils {

    public static PingResult ping(PingResult result) {
        long best = -1;
        for (int i = 0; i < result.getCount(); i++) {
            long start = System.nanoTime();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(result.getHost(), 443), result.getTimeoutSeconds() * 1000);
                long ms = (System.nanoTime() - start) / 1_000_000;
                if (best < 0 || ms < best) best = ms;
            } catch (Exception e) {
                result.getLog().append(e.getMessage()).append('\n');
            }
        }
        // Failures only add their message to the log. If every attempt failed, the latency is an
        // empty string; for example, 80ms, 55ms and a timeout give "55".
        result.setLatency(best < 0 ? "" : String.valueOf(best));
        return result;
    }
}
