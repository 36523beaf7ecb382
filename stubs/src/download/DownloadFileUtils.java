// Stand-in for liulishuo FileDownloader's FileDownloadUtils: task ids and temp paths.
package download;

public class DownloadFileUtils {
    /** The file a download writes to until it is complete. */
    public static String getTempPath(String path) {
        return path + ".temp";
    }

    public static int generateId(String url, String path) {
        return (url + "|" + path).hashCode();
    }
}
