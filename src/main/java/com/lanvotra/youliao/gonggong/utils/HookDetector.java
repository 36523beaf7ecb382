/*
 * Checks whether the running process shows signs of a hooking framework, using three independent
 * probes that isHookDetected combines. One tries to load known Xposed classes by name, one scans
 * the process memory map for library names, and one inspects the current call stack for framework
 * package names. The methods share no state and can be called in any order. Each probe swallows
 * its own failures and returns false rather than throwing, so a probe that cannot run counts as no
 * detection.
 */
package com.lanvotra.youliao.gonggong.utils;

import java.io.BufferedReader;
import java.io.FileReader;

public class HookDetector {

    /** 方式一：检测 Xposed 特征类 */
    public static boolean hasXposedClass() {
        // Finding any one of these names is enough, because the loop returns on the first class
        // that loads.
        String[] classes = {
                "de.robv.android.xposed.XposedBridge",
                "de.robv.android.xposed.XposedHelpers",
                "de.robv.android.xposed.IXposedHookLoadPackage",
                "de.robv.android.xposed.XC_MethodHook"
        };

        for (String className : classes) {
            try {
                // Class.forName also initializes the class it finds, and a ClassNotFoundException
                // or any other Throwable, such as a linkage error, is treated as absence.
                Class.forName(className);
                return true;
            } catch (Throwable ignored) {
                // 找不到类 → 正常情况，继续检测
            }
        }
        return false;
    }

    /**
     * 方式二：读取进程内存映射，搜索已注入的 Hook 框架库
     * 兼容：Xposed / LSPosed / SandHook / Whale / Frida / Substrate
     */
    public static boolean hasHookLibraryMapped() {
        // Declared outside the try so that the finally block can close it even when opening or
        // reading fails.
        BufferedReader reader = null;
        try {
            // 读取当前进程的内存映射文件
            reader = new BufferedReader(new FileReader("/proc/self/maps"));
            String line;
            // Each line of the maps file describes one mapped region and ends with the backing
            // file path when there is one, so loaded library names show up here.
            while ((line = reader.readLine()) != null) {
                // Lowercased so that matching ignores case; for example, a path containing
                // LibGadget still matches libgadget.
                String lower = line.toLowerCase();
                // These are plain substring checks anywhere in the line, not only in the file
                // name, and any line that contains edxposed has already matched xposed.
                if (lower.contains("liblspd") ||
                    lower.contains("lsposed") ||
                    lower.contains("xposed") ||
                    lower.contains("edxposed") ||
                    lower.contains("libsandhook") ||
                    lower.contains("libwhale") ||
                    lower.contains("libsubstrate") ||
                    lower.contains("frida") ||
                    lower.contains("libgadget")) {
                    return true; // 发现 Hook 框架库已映射进内存，判定为被 Hook
                }
            }
        } catch (Throwable ignored) {
            // 读取失败则不认定为 Hook
        } finally {
            // A failure to close is ignored, so it cannot replace a detection result that has
            // already been returned.
            try { if (reader != null) reader.close(); } catch (Throwable ignored) {}
        }
        return false;
    }

    /**
     * 方式三：主动触发异常并检查当前线程调用栈
     * 调用栈中出现 Hook 框架包名即判定为被 Hook
     */
    public static boolean hasHookStackTrace() {
        try {
            // Throwing and catching locally captures the current thread's stack at this point,
            // including the frames of every caller above this method.
            throw new Exception("hook-check"); // 主动抛出异常，捕获调用栈
        } catch (Exception e) {
            for (StackTraceElement element : e.getStackTrace()) {
                String className = element.getClassName();
                // This is a defensive skip, so toLowerCase is never called on a missing name.
                if (className == null) continue;
                String lower = className.toLowerCase();
                if (lower.contains("de.robv.android.xposed") ||  // Xposed / EdXposed
                    lower.contains("org.lsposed") ||              // LSPosed
                    lower.contains("io.github.lsposed") ||        // LSPosed
                    lower.contains("com.saurik.substrate")) {     // Substrate 框架
                    return true; // 调用栈中发现 Hook 框架痕迹，判定为被 Hook
                }
            }
        }
        return false;
    }

    /** 综合判断：任意一条检测命中即视为设备处于 Hook 环境 */
    public static boolean isHookDetected() {
        // Short-circuit order runs the class lookup first and the stack check second, and the file
        // scan runs only when both of those find nothing.
        return hasXposedClass() || hasHookStackTrace() || hasHookLibraryMapped();
    }
}
