// Stand-in for the m3u8 downloader library's MUtils: url and directory helpers.
package m3u8utils;

public class M3u8Utils {
    /** The url with surrounding blanks cut and inner blanks escaped. */
    public static String prepareUrl(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }

}
