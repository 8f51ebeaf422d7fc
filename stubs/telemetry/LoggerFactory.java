// Stand-in for the telemetry library's logger factory: makes its logger on the first request and hands the same one after.
package telemetry;

public class LoggerFactory {
    private Logger logger;

    public LoggerFactory(int kind) {
    }

    public synchronized Object get(LoggerOptions options) {
        if (logger == null) {
            logger = new Logger();
        }
        return logger;
    }
}
