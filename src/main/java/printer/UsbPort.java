package printer;

/**
 * A printer connection over USB: open it, write raw bytes to it, close it.
 */
public interface UsbPort {
    /** Connects; false when the device is refused or cannot be reached. */
    boolean open();

    void close();

    /** Writes datas and returns the number of bytes written, or a negative value on failure. */
    int write(byte[] datas);
}
