/*
 * Keeps playback switches and a stop-play time in static fields behind a lazily created singleton,
 * so all instances see the same values. The flags count as on only when set to exactly 1.
 */
package com.lanvotra.youliao.jilei;

public class PlaySettings {

    private volatile static PlaySettings sInstance ;
    /**
     * Holds seconds; getStopPlayTimeMillis converts them, so the default of 15 becomes 15000.
     */
    private static int stopPlayTime = 15;
    private static int showAI;
    private static int showAW;

    private static int showTask;

    public static PlaySettings getInstance() {
        // The outer check skips locking once the instance exists. The inner check keeps two
        // threads that both saw null from creating two instances.
        if (sInstance == null) {
            //双重检测
            synchronized (PlaySettings.class) {
                if (sInstance == null) {
                    sInstance = new PlaySettings();
                }
            }
        }
        return sInstance;
    }


    public int getStopPlayTimeMillis() {
        return stopPlayTime*1000;
    }

    public boolean isShowAI() {
        return showAI == 1;
    }

    public boolean isShowAW() {
        return showAW == 1;
    }

    public boolean isShowTask(){
        return showTask==1;
    }

    //显示任务开关：0=隐藏，1=显示
    public void setShowTask(int showTask) {
        PlaySettings.showTask = showTask;
    }

    //ai开关：0=关闭，1=开启
    public void setShowAI(int showAI) {
        PlaySettings.showAI = showAI;
    }

    public void setShowAW(int showAW) {
        PlaySettings.showAW = showAW;
    }

    public void setStopPlayTime(int stopPlayTime) {
        PlaySettings.stopPlayTime = stopPlayTime;
    }
}
