// Stand-in for the m3u8 downloader library's M3U8 bean: the downloaded playlist.
package m3u8bean;

public class M3u8 {
    private final String filePath;

    public M3u8(String filePath) {
        this.filePath = filePath;
    }

    /** The local playlist, which names the segment files beside it. */
    public String getFilePath() {
        return filePath;
    }
}
