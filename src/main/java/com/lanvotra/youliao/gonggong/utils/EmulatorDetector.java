/*
 * Decides whether the app runs on an emulator, container or cloud phone by chaining independent
 * checks, returning true at the first hit. isEmulator tries known QEMU device files, then the
 * ro.kernel.qemu property read through a getprop subprocess. It then looks for keyword substrings
 * and exact tokens in a lowercased blob of Build fields, and finally for a Pixel model whose SDK
 * level or brand does not fit. No state is kept between calls, so each call repeats the file,
 * process and Build lookups.
 */
package com.lanvotra.youliao.gonggong.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * 模拟器检测工具类
 */
public class EmulatorDetector {

    /**
     * 检测是否为模拟器
     */
    public static boolean isEmulator() {
        // QEMU / GoldFish 特征文件
        if (hasQemuFiles()) return true;

        // 显式 QEMU 标志
        try {
            // getSystemProperty returns null when getprop prints nothing, and "1".equals(null) is
            // false, so only an explicit 1 counts.
            if ("1".equals(getSystemProperty("ro.kernel.qemu"))) return true;
        } catch (Exception ignored) {}

        // 指纹/型号/厂商关键词，子串匹配 + token 精确匹配
        String blob = (
                nullToEmpty(Build.FINGERPRINT) + " " +
                nullToEmpty(Build.MODEL) + " " +
                nullToEmpty(Build.MANUFACTURER) + " " +
                nullToEmpty(Build.BRAND) + " " +
                nullToEmpty(Build.DEVICE) + " " +
                nullToEmpty(Build.PRODUCT) + " " +
                nullToEmpty(Build.HARDWARE) + " " +
                nullToEmpty(Build.BOARD)
        ).toLowerCase();

        // Keywords match anywhere in the blob, so a fingerprint containing "sdk_gphone64" hits
        // sdk_gphone.
        for (String kw : EMULATOR_KEYWORDS) {
            if (blob.contains(kw)) return true;
        }

        // 这些词只按 token 边界精确匹配，避免作为子串误判
        for (String token : blob.split("[^a-z0-9]+")) {
            // Tokens come from splitting on runs of non-alphanumerics: "generic_x86" yields
            // generic and x86, so generic matches, while "genericx" stays one token and does not.
            for (String exact : EMULATOR_EXACT_TOKENS) {
                if (exact.equals(token)) return true;
            }
        }

        // Pixel 型号与 SDK 版本或品牌不匹配
        if (isSpoofedPixel()) return true;

        return false;
    }

    /**
     * The blob is lowercased before matching, so entries here must stay lowercase.
     */
    private static final String[] EMULATOR_KEYWORDS = {
            // 云手机平台标识
            "cluster", "server", "ecloud", "cloudphone",
            // AOSP 容器
            "redroid", "anbox", "waydroid",
            // 模拟器软件名称 / Build 关键词
            "genymotion", "emulator", "simulator",
            "android sdk built for", "aosp on", "android on x86",
            "sdk_gphone", "sdk_phone", "google_sdk",
            "vbox", "qemu", "ranchu", "goldfish",
            // 模拟器品牌
            "mumu", "memu", "ldplayer", "bluestacks", "droid4x"
    };

    // 仅以完整 token 形式出现时才报警
    private static final String[] EMULATOR_EXACT_TOKENS = {
            "generic", "nox", "andy"
    };

    /**
     * Pixel 型号对应最低 SDK 级别检测
     *
     * Build.MODEL 声称是某代 Pixel，但 SDK 低于该代机型的最低版本，
     * 或品牌/厂商字段不是 google 时，视为伪装设备。
     */
    public static boolean isSpoofedPixel() {
        String model = nullToEmpty(Build.MODEL).toLowerCase().trim();
        int sdk = Build.VERSION.SDK_INT;

        // 每行：型号前缀 → 该代 Pixel 对应的最低 SDK
        int minSdkForPixel = 0;
        // Example: model "Pixel 7 Pro" becomes "pixel 7 pro" with minimum 33, so on SDK 32 the
        // next check returns true. Models outside this list keep 0 and skip the SDK test.
        if (model.startsWith("pixel 9"))       minSdkForPixel = 35;
        else if (model.startsWith("pixel 8"))  minSdkForPixel = 34;
        else if (model.startsWith("pixel 7"))  minSdkForPixel = 33;
        else if (model.startsWith("pixel 6"))  minSdkForPixel = 31;
        else if (model.startsWith("pixel 5"))  minSdkForPixel = 30;

        if (minSdkForPixel > 0 && sdk < minSdkForPixel) return true;

        // 进一步检查：Pixel 的品牌与厂商字段应均为 "google"
        if (model.startsWith("pixel ")) {
            String brand        = nullToEmpty(Build.BRAND).toLowerCase();
            String manufacturer = nullToEmpty(Build.MANUFACTURER).toLowerCase();
            // Any model starting with "pixel " is also flagged unless both brand and manufacturer
            // equal google after lowercasing.
            if (!brand.equals("google") || !manufacturer.equals("google")) return true;
        }

        return false;
    }

    /**
     * 检查 QEMU/GoldFish 特征文件
     */
    public static boolean hasQemuFiles() {
        // Any one existing path is enough to return true.
        String[] files = {
                "/dev/qemu_pipe",
                "/dev/socket/qemud",
                "/system/lib/libc_malloc_debug_qemu.so",
                "/sys/qemu_trace"
        };
        for (String f : files) {
            if (new File(f).exists()) return true;
        }
        return false;
    }

    /**
     * 读取系统属性（这里使用 getprop 命令）
     */
    public static String getSystemProperty(String propName) {
        String line = "";
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Reads only the first output line. Returns "" if starting or reading fails, and null
            // if the process prints no line.
            process = Runtime.getRuntime().exec("getprop " + propName);
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 1024);
            line = bufferedReader.readLine();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try { bufferedReader.close(); } catch (Exception ignored) {}
            }
            // The child process is destroyed in finally whether or not reading succeeded.
            if (process != null) process.destroy();
        }
        return line;
    }

    /**
     * Keeps null Build fields from breaking concatenation and toLowerCase.
     */
    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

}
