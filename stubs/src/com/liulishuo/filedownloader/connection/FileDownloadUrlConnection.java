// Stand-in for liulishuo FileDownloader's FileDownloadUrlConnection: an HttpURLConnection with set timeouts.
package com.liulishuo.filedownloader.connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloadUrlConnection {

    public static class Configuration {
        /**
         * Both timeouts default to 15 s here, even for a null configuration; the library then
         * keeps the connection's own defaults.
         */
        int connectTimeout = 15000;
        int readTimeout = 15000;

        /** Connect timeout in ms. */
        public Configuration connectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        /** Read timeout in ms. */
        public Configuration readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }
    }

    public static class Creator {
        private final Configuration configuration;

        public Creator(Configuration configuration) {
            this.configuration = configuration == null ? new Configuration() : configuration;
        }

        public HttpURLConnection create(String url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(configuration.connectTimeout);
            connection.setReadTimeout(configuration.readTimeout);
            return connection;
        }
    }
}
