// Stand-in for the play-services unchecked wrapper of a RemoteException.
package errors;

import android.os.RemoteException;

public class PlatformException extends RuntimeException {
    public PlatformException(RemoteException cause) {
        super(cause);
    }
}
