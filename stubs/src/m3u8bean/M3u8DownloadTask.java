// Stand-in for the m3u8 downloader library's M3U8Task: one playlist download and its state.
package m3u8bean;

public class M3u8DownloadTask {
    private final String url;
    private volatile float progress;
    private volatile M3u8 m3u8;
    public volatile boolean paused;

    public M3u8DownloadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** 0..1 */
    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public M3u8 getM3u8() {
        return m3u8;
    }

    public void setM3u8(M3u8 m3u8) {
        this.m3u8 = m3u8;
    }
}
