// Stand-in for the Flutter engine's method-call result: the base of the app's result interfaces.
package H3;

public interface p {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
