// Stand-in for the telemetry library's holder of the shared logger factory, which callers create lazily.
package telemetry;

public class LoggerRegistry {
    public static LoggerFactory factory;
}
