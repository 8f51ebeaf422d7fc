// Stand-in for the telemetry library's logger factory: makes its logger on the first request and hands the same one after.
package telemetry;

public class LoggerFactory {
    public final int kind;
    private Logger logger;

    public LoggerFactory(int kind) {
        this.kind = kind;
    }

    public synchronized Object get(LoggerOptions options) {
        if (logger == null) {
            logger = new Logger(options);
        }
        return logger;
    }
}
