/*
 * Holds two lazily created, shared OkHttpClient instances, one with short timeouts and one with
 * long timeouts. Each getter uses double-checked locking on the class with a volatile field, so
 * the first caller builds the client and later callers reuse it. Each client gets its own
 * connection pool plus connection retry, body-level logging, modern-TLS or cleartext specs, and a
 * DNS resolver that prefers IPv4 addresses.
 */
package com.lanvotra.youliao.gonggong.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import logging.LoggingInterceptor;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.OkHttpClient;

/**
 * 配置OkHttpClient
 */
public class HttpClients {

    /**
     * Volatile, so a thread reading outside the lock sees a fully built client once the field is
     * non-null.
     */
    private static volatile OkHttpClient aliClient = null;
    private static volatile OkHttpClient longClient = null;


    // 短超时客户端
    public static OkHttpClient getAliClient() {
        if (aliClient == null) {
            synchronized (HttpClients.class) {
                // Re-checked inside the lock so that two racing first callers build only one
                // client.
                if (aliClient == null) {
                    // 日志
                    LoggingInterceptor logInterceptor = new LoggingInterceptor("OkGo", 3); //LOG
                    logInterceptor.setPrintLevel(LoggingInterceptor.PrintLevel.BODY);
                    logInterceptor.setLogLevel(Level.INFO);

                    // 创建连接池，先创建再使用
                    ConnectionPool headPool = new ConnectionPool(5, 5, TimeUnit.MINUTES);

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // 5 s connect and read, 8 s write, and a 10 s cap on the whole call including
                    // retries.
                    builder
                            .connectionPool(headPool)
                            .retryOnConnectionFailure(true)
                            .addInterceptor(logInterceptor)
                            .connectTimeout(5L, TimeUnit.SECONDS)
                            .readTimeout(5L, TimeUnit.SECONDS)
                            .writeTimeout(8L, TimeUnit.SECONDS)
                            .callTimeout(10L, TimeUnit.SECONDS);
                    // Modern TLS serves https URLs and cleartext allows plain http.
                    builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));

                    // DNS 优先只返回 IPv4 地址，没有时退回全部地址
                    aliClient = builder.dns(new Dns() {
                        @Override
                        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                            List<InetAddress> addrs = Dns.SYSTEM.lookup(hostname);
                            List<InetAddress> ipv4Only = new ArrayList<>();
                            for (InetAddress addr : addrs) {
                                if (addr instanceof Inet4Address) {
                                    ipv4Only.add(addr);
                                }
                            }
                            // Example: a host resolving to one IPv6 and two IPv4 addresses yields
                            // just the two IPv4 ones, while an IPv6-only host keeps its full list.
                            // Failures from the system resolver propagate as UnknownHostException.
                            return ipv4Only.isEmpty() ? addrs : ipv4Only;
                        }
                    }).build();
                }
            }
        }
        return aliClient;
    }




    // 长超时客户端
    public static OkHttpClient getLongClient() {
        if (longClient == null) {
            synchronized (HttpClients.class) {
                if (longClient == null) {


                    LoggingInterceptor logInterceptor = new LoggingInterceptor("OkGo", 3); //LOG
                    logInterceptor.setPrintLevel(LoggingInterceptor.PrintLevel.BODY);
                    logInterceptor.setLogLevel(Level.INFO);

                    // 创建连接池，先创建再使用
                    ConnectionPool headPool = new ConnectionPool(5, 5, TimeUnit.MINUTES);

                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    // 30 s connect, 60 s read and 120 s write with no overall call timeout, so a
                    // long transfer is limited only per operation.
                    builder
                            .connectionPool(headPool)
                            .retryOnConnectionFailure(true)
                            .addInterceptor(logInterceptor)
                            .connectTimeout(30L, TimeUnit.SECONDS)
                            .readTimeout(60L, TimeUnit.SECONDS)
                            .writeTimeout(120L, TimeUnit.SECONDS);
                    builder.connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT));

                    // DNS 优先只返回 IPv4 地址，没有时退回全部地址
                    longClient = builder.dns(new Dns() {
                        @Override
                        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                            List<InetAddress> addrs = Dns.SYSTEM.lookup(hostname);
                            List<InetAddress> ipv4Only = new ArrayList<>();
                            for (InetAddress addr : addrs) {
                                if (addr instanceof Inet4Address) {
                                    ipv4Only.add(addr);
                                }
                            }
                            return ipv4Only.isEmpty() ? addrs : ipv4Only;
                        }
                    }).build();
                }
            }
        }
        return longClient;
    }

}
