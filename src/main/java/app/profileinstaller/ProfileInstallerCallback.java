/*
 * One class fills several callback roles: an identity transform, a component factory, a channel
 * handler that answers every call with success(null), and a profile-installation diagnostics sink
 * that turns result codes into names for logging. The factory sets up a logger registry entry
 * while holding the LoggerRegistry class lock, then returns a fresh instance.
 */
package app.profileinstaller;

import channel.CallHandler;
import channel.CallRequest;
import channel.FlutterResult;

import component.ComponentLookup;
import component.InstanceFactory;

import deps.RequiredComponent;

import function.Transform;

import install.InstallDiagnostics;

import telemetry.Logger;
import telemetry.LoggerFactory;
import telemetry.LoggerOptions;
import telemetry.LoggerRegistry;

import android.util.Log;
import android.view.accessibility.AccessibilityNodeInfo;

import io.flutter.view.p;

import java.io.Serializable;

public class ProfileInstallerCallback implements Transform, InstanceFactory, CallHandler, InstallDiagnostics {
    public static volatile ProfileInstallerCallback shared = null;
    public static ProfileInstallerCallback primary = null;
    public static ProfileInstallerCallback secondary = null;

    @Override
    public Object apply(Object t) {
        // Returns its input unchanged, so this works as an identity transform.
        return t;
    }

    public void attachAccessibility(AccessibilityNodeInfo accessibilityNodeInfo, p owner) {
    }

    /**
     * Holds the LoggerRegistry class lock for the whole setup; the nested synchronized block on
     * the same class re-enters the same lock.
     */
    @Override
    public Object createComponents(ComponentLookup container) {
        RequiredComponent dependency = (RequiredComponent) container.get(RequiredComponent.class);
        Class<LoggerRegistry> registryClass = LoggerRegistry.class;
        synchronized (registryClass) {
            // both option bits are always set, so this check never fails
            byte setFlags = (byte) (1 | 2);
            if (setFlags != 3) {
                StringBuilder missing = new StringBuilder();
                if ((setFlags & 1) == 0) {
                    missing.append(" enableFirelog");
                }
                if ((setFlags & 2) == 0) {
                    missing.append(" firelogEventType");
                }
                throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
            }
            LoggerOptions options = new LoggerOptions();
            synchronized (registryClass) {
                // The shared factory is created on first use and reused after that; the class lock
                // keeps the null check and the assignment together.
                if (LoggerRegistry.factory == null) {
                    LoggerRegistry.factory = new LoggerFactory(0);
                }
                Logger logger = (Logger) LoggerRegistry.factory.get(options);
            }
        }
        return new ProfileInstallerCallback();
    }

    @Override
    public void logCompressedDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Codes that have no case, such as 9, leave the name empty and are logged at debug level with
     * an empty message.
     */
    @Override
    public void onInstallResult(int code, Serializable serializable) {
        String str = "";
        switch (code) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Codes 6, 7 and 8 are logged at error level with serializable cast to Throwable, so for
        // these codes it must be a Throwable or null.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", str, (Throwable) serializable);
        } else {
            Log.d("ProfileInstaller", str);
        }
    }

    @Override
    public void onMethodCall(CallRequest call, FlutterResult result) {
        // Every call succeeds with a null result, whatever its method name or arguments.
        result.success(null);
    }
}
