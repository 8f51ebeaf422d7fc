package app.platform.views;

/**
 * One queued operation on a platform view, told apart by its type id and run by execute.
 */
public interface PlatformViewOp {
    int getTypeId();

    void execute();
}
