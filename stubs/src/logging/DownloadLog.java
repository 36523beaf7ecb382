// Stand-in for the file downloader's log switch (liulishuo FileDownloader's FileDownloadLog).
package logging;

public class DownloadLog {
    public static boolean NEED_LOG = false;
}
