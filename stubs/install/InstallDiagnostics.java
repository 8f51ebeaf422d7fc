// Stand-in for the profile installer's diagnostics callback.
package install;

import java.io.Serializable;

public interface InstallDiagnostics {
    void logCompressedDiagnostic();

    void onInstallResult(int code, Serializable data);
}
