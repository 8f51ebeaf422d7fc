// Stand-in for the telemetry library's event logger: made by LoggerFactory with the options asked for.
package telemetry;

public class Logger {
}
