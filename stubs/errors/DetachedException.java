// Stand-in for the camera library's exception for work on a use case that is no longer attached.
package errors;

public class DetachedException extends Exception {
    public DetachedException(String message) {
        super(message);
    }
}
