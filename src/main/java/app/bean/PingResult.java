package app.bean;

/**
 * A latency probe of one host: how many tries, each one's timeout in seconds, their error log and the
 * best latency in ms ("" when no try got through).
 */
public class PingResult {
    private final String host;
    private final int count;
    private final int timeoutSeconds;
    private final StringBuffer log;
    private String latency = "";

    public PingResult(String host, int count, int timeoutSeconds, StringBuffer log) {
        this.host = host;
        this.count = count;
        this.timeoutSeconds = timeoutSeconds;
        this.log = log;
    }

    public String getHost() {
        return host;
    }

    public int getCount() {
        return count;
    }

    public int getTimeoutSeconds() {
        return timeoutSeconds;
    }

    public StringBuffer getLog() {
        return log;
    }

    public String getLatency() {
        return latency;
    }

    public void setLatency(String latency) {
        this.latency = latency;
    }
}
