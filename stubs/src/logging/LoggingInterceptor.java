// Stands in for the HTTP logging interceptor of a renamed copy of the OkGo HTTP wrapper.
package logging;

import android.util.Log;

import java.io.IOException;
import java.util.logging.Level;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {
    public enum PrintLevel { NONE, BODY }

    private final String tag;
    private final int priority;
    private PrintLevel printLevel = PrintLevel.NONE;
    private Level logLevel = Level.INFO;

    /** priority: the android.util.Log priority of the lines. */
    public LoggingInterceptor(String tag, int priority) {
        this.tag = tag;
        this.priority = priority;
    }

    public void setPrintLevel(PrintLevel printLevel) {
        this.printLevel = printLevel;
    }

    /** Level.OFF silences the interceptor. */
    public void setLogLevel(Level logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == PrintLevel.NONE || logLevel == Level.OFF) return chain.proceed(request);
        // This logs only the request line, the status, the time and the response body up to 64
        // KiB; OkGo's BODY level also logs headers and the request body.
        Log.println(priority, tag, "--> " + request.method() + " " + request.url());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        Log.println(priority, tag, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        Log.println(priority, tag, response.peekBody(64 * 1024).string());
        return response;
    }
}
