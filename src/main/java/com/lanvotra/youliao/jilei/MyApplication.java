/*
 * Sets up the process-wide environment: it wraps the base context, installs MultiDex and keeps
 * static app state such as the context, domain list, banner list, style and display flags. Only in
 * the main process does it initialise the networking, image, player and download libraries, in a
 * fixed order. The API domain list is built from stored backups plus the built-in defaults before
 * the HTTP client takes its first entry as the base URL. Static helpers send app-wide broadcasts
 * through ReceiverUtils, and the memory callbacks release Glide's memory caches under pressure.
 */
package com.lanvotra.youliao.jilei;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lanvotra.youliao.gonggong.utils.AntiMitm;
import com.lanvotra.youliao.gonggong.utils.ContextUtils;
import com.lanvotra.youliao.gonggong.utils.HttpClients;
import com.lanvotra.youliao.gonggong.utils.PrefsManager;
import com.lanvotra.youliao.gonggong.utils.ReceiverUtils;
import com.lanvotra.youliao.zidingyi.imagepreview.PhotoImageLoader;
import com.lanvotra.youliao.zidingyi.imagepreview.previewlibrary.ZoomMediaLoader;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.support.m3u8downloader.M3u8DownloadConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.bean.ApiUrls;
import app.bean.BannerBean;
import cache.CachePolicy;
import http.HttpClient;
import logging.DownloadLog;
import okhttp3.OkHttpClient;
import render.DefaultRenderViewFactory;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    /**
     * Set in onCreate before the main-process check, so it is non-null in every process once the
     * application is created; the static broadcast helpers return early while it is still null.
     */
    public static Context mApplicationContext;

    /**
     * Built-in API domains; initApiBackup appends them after any stored backups, and they serve as
     * the fallback list whenever nothing else is available.
     */
    public static final String[] initDomainArray = new String[]{
            "https://init.alpha.example",
            "https://init.beta.example",
            "https://init.gamma.example"
    };

    /**
     * getBannerBeans recreates the list if this field is ever null, so callers always receive a
     * list.
     */
    private static ArrayList<BannerBean> bannerBeans = new ArrayList<>();
    private static boolean sColdStarted = false;
    /**
     * Current API domain list, filled by initApiBackup or lazily by getDomains; it stays null
     * until one of them runs.
     */
    private static String[] domains;



    public static boolean short_video_show = false;
    public static boolean recommend_short_show = false;
    public static boolean blog_video_show = false;
    public static boolean other_show = false;
    /**
     * Starts at 1; only setAppStyle changes it.
     */
    private static int APP_STYLE = 1;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Returns a fresh copy, so neither callers nor the domains field can alter the built-in array
     * through it.
     */
    public static String[] getInitDomains() {
        String[] copy = new String[initDomainArray.length];
        System.arraycopy(initDomainArray, 0, copy, 0, initDomainArray.length);
        return copy;
    }
    public static int getAppStyle(){
        return APP_STYLE;
    }

    public static ArrayList getBannerBeans() {
        if (bannerBeans == null) {
            bannerBeans = new ArrayList<>();
        }
        return bannerBeans;
    }

    /**
     * Falls back to the built-in domains when the list is unset or empty, so the result always has
     * at least one entry; the array returned is the stored one itself, not a copy.
     */
    public static String[] getDomains() {
        if (domains == null || domains.length == 0) {
            domains = getInitDomains();
        }
        return domains;
    }

    public static Context getAppContext() {
        return mApplicationContext;
    }

    public static boolean isColdStarted() {
        return sColdStarted;
    }

    public static void markColdStarted() {
        sColdStarted = true;
    }

    /**
     * Posts to the main looper, so it may be called from any thread; the broadcast is sent later,
     * and any failure is only logged.
     */
    public static void sendBannerBroadcast() {
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mApplicationContext == null) return;
                    Intent bannerIntent = new Intent();
                    bannerIntent.setAction("banner_show");
                    ReceiverUtils.sendBroadcast(mApplicationContext, bannerIntent);
                } catch (Exception e) {
                    Log.e(TAG, "sendBannerBroadcast error", e);
                }
            }
        });
    }

    /**
     * Runs on the caller's thread; the forced flag is stored first, so it is set even when no
     * context exists yet and no broadcast goes out.
     */
    public static void sendExitBroadcast(String msg) {
        try {
            PrefsManager.setIsForced(1);
            if (mApplicationContext == null) return;
            Intent intent = new Intent();
            intent.setAction("app_exit");
            intent.putExtra("msg", msg);
            ReceiverUtils.sendBroadcast(mApplicationContext, intent);
        } catch (Exception e) {
            Log.e(TAG, "sendExitBroadcast error", e);
        }
    }

    public static void setAppStyle(int style) {
        APP_STYLE = style;
    }

    @Override
    public void attachBaseContext(Context base) {
        // super.attachBaseContext must run first so the application has a context before
        // MultiDex.install uses it.
        super.attachBaseContext(ContextUtils.wrap(base));
        try {
            androidx.multidex.MultiDex.install(this);
        } catch (Exception e) {
            Log.e(TAG, "MultiDex install error", e);
        }
    }

    /**
     * On Android P and later the platform getter is used; earlier versions look for this pid among
     * the running app processes. It returns null when the service, the list or a match is missing,
     * or when the lookup throws.
     */
    public final String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return getProcessName();
        }
        final int pid = android.os.Process.myPid();
        try {
            final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (am == null) return null;
            final List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list == null) return null;
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final boolean isMainProcess() {
        final String procName = getCurrentProcessName();
        // An unknown name, null or empty, counts as the main process, so initialisation still runs
        // when the lookup fails.
        return TextUtils.isEmpty(procName) || procName.equals(getPackageName());
    }

    public final void initApiBackup() {
        try {
            final String apiBackupString = PrefsManager.getApiBackup();
            final LinkedHashSet<String> merged = new LinkedHashSet<>();
            if (!TextUtils.isEmpty(apiBackupString)) {
                try {
                    final String[] parts = apiBackupString.split(",");
                    if (parts != null) {
                        for (String p : parts) {
                            if (!TextUtils.isEmpty(p)) {
                                final String v = p.trim();
                                if (!TextUtils.isEmpty(v)) {
                                    merged.add(v);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "api backup split error", e);
                }
            }
            for (String init : initDomainArray) {
                if (!TextUtils.isEmpty(init)) {
                    merged.add(init);
                }
            }
            if (merged.isEmpty()) {
                domains = getInitDomains();
            } else {
                domains = merged.toArray(new String[merged.size()]);
            }
        } catch (Exception e) {
            Log.e(TAG, "initApiBackup error", e);
            // Any failure leaves the complete built-in list in place rather than a partly built
            // one.
            domains = getInitDomains();
        }
    }

    /**
     * Must run after initApiBackup. It takes the first domain as the base URL, which is a stored
     * backup when one exists, and falls back to the first built-in domain if that entry is empty.
     */
    public final void initOkGo() {
        final String[] domainList = MyApplication.getDomains();
        String baseUrl;
        if (domainList.length > 0) {
            baseUrl = domainList[0];
        } else {
            baseUrl = initDomainArray[0];
        }
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = initDomainArray[0];
        }
        ApiUrls.getInstance().setInitDomain(baseUrl);

        final OkHttpClient client = HttpClients.getAliClient();

        try {
            // Configures the shared HTTP client with the OkHttp client from HttpClients, the
            // default cache policy and one retry; an exception here is logged and startup
            // continues.
            HttpClient.getInstance().init(this).setClient(client).setCacheMode(CachePolicy.DEFAULT)
                    .setRetryCount(1);
        } catch (Exception e) {
            Log.e(TAG, "OkGo init error", e);
        }
    }

    /**
     * Sets the global player defaults: playback on mobile data, cutout adaptation and audio focus
     * are on, while automatic orientation changes and logging are off; any failure is only logged.
     */
    public final void initPlayer() {
        try {
            com.lanvotra.youliao.bofangqi.java.player.VideoViewConfig.Builder builder;
            builder = com.lanvotra.youliao.bofangqi.java.player.VideoViewConfig.newBuilder();
            builder.setPlayOnMobileNetwork(true);
            builder.setAdaptCutout(true);
            builder.setEnableAudioFocus(true);
            builder.setEnableOrientation(false);
            builder.setLogEnabled(false);
            builder.setRenderViewFactory(DefaultRenderViewFactory.create());
            builder.setPlayerFactory(com.lanvotra.youliao.bofangqi.java.player.AutoPlayerFactory.create());

            com.lanvotra.youliao.bofangqi.java.player.VideoViewConfig config = builder.build();
            com.lanvotra.youliao.bofangqi.java.player.VideoViewManager.setConfig(config);
        } catch (Exception e) {
            Log.e(TAG, "Player init error", e);
        }
    }

    public final void initPreviewLoader() {
        try {
            ZoomMediaLoader.getInstance().init(new PhotoImageLoader());
        } catch (Exception e) {
            Log.e(TAG, "Preview loader init error", e);
        }
    }

    public final void initFileDownloader() {
        try {
            DownloadLog.NEED_LOG = false;
            // FileDownloader is set up from Application.onCreate, and its connections get 15000 ms
            // connect and read timeouts.
            FileDownloader.setupOnApplicationOnCreate(this)
                    .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()
                            .connectTimeout(15000)
                            .readTimeout(15000)))
                    .commit();
        } catch (Exception e) {
            Log.e(TAG, "FileDownloader init error", e);
        }
    }

    public final void initM3u8Downloader() {
        try {
            File cacheRoot = com.lanvotra.youliao.gonggong.utils.CacheDirUtils.getCacheDir(this);
            // The save directory is chosen in order: the CacheDirUtils directory, then the
            // external Movies directory, then an m3u8 folder under internal files; the result of
            // mkdirs is not checked.
            File baseDir = cacheRoot != null ? cacheRoot : getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES);
            if (baseDir == null) {
                baseDir = new File(getFilesDir(), "m3u8");
            }
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }

            final String outDir = baseDir.getAbsolutePath();
            M3u8DownloadConfig cfg = M3u8DownloadConfig.create(this).setSaveDir(outDir);
            cfg.setConnectTimeout(10000).setReadTimeout(10000).setThreadCount(10).setDebugMode(false);
        } catch (Exception e) {
            Log.e(TAG, "M3U8 downloader init error", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplicationContext = this;

        // Secondary processes stop here with only the context stored, so the libraries are
        // initialised in the main process alone.
        final boolean isMainProcess = isMainProcess();
        if (!isMainProcess) return;
        try {
            AntiMitm.init(mApplicationContext, new AntiMitm.Config());
        } catch (Exception e) {
            Log.e(TAG, "AntiMITM init error", e);
        }
        // Order matters: initApiBackup fills the domain list that initOkGo reads. Each init step
        // after that catches and logs its own errors, but Fresco.initialize is not wrapped, so an
        // exception there would stop the steps after it.
        Fresco.initialize(this);
        initApiBackup();
        initOkGo();
        initPlayer();
        initFileDownloader();
        initPreviewLoader();
        initM3u8Downloader();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Drops everything Glide holds in memory; errors are logged.
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            Log.e(TAG, "onLowMemory error", e);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        try {
            // At TRIM_MEMORY_UI_HIDDEN or above, the whole memory cache is cleared before Glide
            // trims by level; below that level, only trimMemory runs.
            if (level >= TRIM_MEMORY_UI_HIDDEN) {
                Glide.get(this).clearMemory();
            }
            Glide.get(this).trimMemory(level);
        } catch (Exception e) {
            Log.e(TAG, "onTrimMemory error", e);
        }
    }
}
