// Stand-in for the telemetry library's logger settings, which the callers make with no values.
package telemetry;

public class LoggerOptions {
}
