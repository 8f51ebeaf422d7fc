/*
 * Detects root by looking for su binaries and a Magisk directory, and lets a stored signed grant
 * override that result. deviceHash ties the grant to the Android id plus a per-install id.
 * verifyGrant checks the grant's RSA signature over the package name and that hash. BackgroundTask
 * uses both methods to redeem and store a grant, and runs on the shared executor.
 */
package app.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RootDetector {
    /**
     * This single-thread executor runs PIN redemption requests one after another.
     */
    public static final ExecutorService executor;
    public static final String[] rootBinaryPaths;

    static {
        ExecutorService es = Executors.newSingleThreadExecutor();
        executor = es;
        rootBinaryPaths = new String[]{ "/system/bin/su", "/system/xbin/su", "/system_ext/bin/su", "/vendor/bin/su", "/sbin/su", "/su/bin/su", "/debug_ramdisk/su" };
    }


    /**
     * Hashes the Android id and the installation id, joined by a newline, with SHA-256, and
     * returns 64 lowercase hex characters. A null Android id is treated as an empty string.
     */
    public static String deviceHash(Context ctx, String installation) throws NoSuchAlgorithmException {
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
        if (androidId == null) {
            androidId = "";
        }

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        StringBuilder sb = (new StringBuilder()).append(androidId).append("\n").append(installation);
        byte[] hashResult = digest.digest(sb.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder formattedHash = new StringBuilder(64);

        for (byte b : hashResult) {
            // The mask avoids sign extension. Byte -93 (0xA3) & 255 is 163, and 163 >>> 4 is 10,
            // giving 'a'; then b & 15 is 3, giving '3'.
            formattedHash.append(Character.forDigit((b & 255) >>> 4, 16));
            formattedHash.append(Character.forDigit(b & 15, 16));
        }

        return formattedHash.toString();
    }

    /**
     * Checks the su paths in order and stops at the first one that exists. If none exists, it
     * checks for /sbin/.magisk. In either case the device counts as rooted unless a stored grant
     * and installation id verify; with neither sign found it returns false.
     */
    public static boolean isDeviceRooted(Context context) {
        String[] binPaths = rootBinaryPaths;
        int count = binPaths.length;
        int i = 0;

        while(i < count) {
            String binPath = binPaths[i];
            if (new File(binPath).exists()) {
                SharedPreferences pref = context.getSharedPreferences("cerp_android_root_access_v1", 0);
                String grant = pref.getString("grant", (String)null);
                String installation = pref.getString("installation", (String)null);
                // A missing grant, a missing installation id or a failed verification each keep
                // the device marked as rooted.
                boolean rooted = !(grant != null && installation != null && RootDetector.verifyGrant(context, installation, grant));
                return rooted;
            } else {
                ++i;
            }
        }

        File file = new File("/sbin/.magisk");
        if (file.isDirectory()) {
            SharedPreferences pref = context.getSharedPreferences("cerp_android_root_access_v1", 0);
            String grant = pref.getString("grant", (String)null);
            String installation = pref.getString("installation", (String)null);
            // This applies the same rule as the su branch, written in its expanded negated form.
            boolean rooted = grant == null || installation == null || !RootDetector.verifyGrant(context, installation, grant);
            return rooted;
        } else {
            return false;
        }
    }

    /**
     * Verifies the Base64 grant as a SHA256withRSA signature, using the embedded X.509 public key.
     * Any exception, such as malformed Base64, makes it return false.
     */
    public static boolean verifyGrant(Context context, String installation, String grant) {
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            byte[] pubKey = Base64.decode("MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEA3aEVzwJnVrWVdrclhPyR0psd/s5fsb5I9iXK57x6FdwI8fjr3Wis0CDG61GAeGzMZcMs6ECwZAbXQ6Dh0LxGLi/7pughd42eQHNzVnvS25uzoT7vbVjf/SKap4D2vDYnp3Ff/uPrzr92uTRPcupHpKzB2t4NQ2ilCZwqgAgB/3awmPPh7DSeK0u7qRtmyPHun5gbIrPR/qqKPVi3TLXtsua+PiXF+sdON/kdqjwdrwHQO6v7pFEv/HKnsuIb9uG7lnE2V8ZSVF9zjaAS+vJ8ZCFbTok1ZyOJzqtpXMss0kufZnQn9AU7cak2AMOjjxlopDDxwhSu8OejLHMQChnk63JfvEjn3HjSVGKPIsGzslG3C6fykByekvKk+r1kBTypbyC9QYHMrs/9PoYaHYLjSKfml/Ay6VpdR2bbKDm2zvL0Zcd6eB0QfF6gJcL6m/7YI0ZA0LlyI6etznwXNzZTUJ+u3WFamnzVrncsUmgFJpzuN69gJeKl11RkBuvRLGnqXd9j9+gWmYGSj+VUv4aIOULbeibowT8Bx7H5Kc91ZEaGc3qZWL5UH+/s1FsDH2JvKK+eoj7T6e7LUTMG595+0xtp10BaJ/PgnsexE1EixkOQqWc5YRUEV4/gyU7BsPKAiTZIhc1oIdBesgaDpCv+o3FvU+8n+Xh8t4OMbBmWSJUCAwEAAQ==", 0);
            KeyFactory keygen = KeyFactory.getInstance("RSA");
            PublicKey key = keygen.generatePublic(new X509EncodedKeySpec(pubKey));
            verifier.initVerify(key);
            // The signed text is a fixed prefix line, the package name and the device hash,
            // separated by newlines. A grant copied to another device or to a new install with a
            // new installation id will not verify.
            StringBuilder message = (new StringBuilder()).append("cerp-android-root-v1\n").append(context.getPackageName()).append("\n").append(deviceHash(context, installation));
            verifier.update(message.toString().getBytes(StandardCharsets.UTF_8));
            boolean verifies = verifier.verify(Base64.decode(grant, Base64.DEFAULT));
            return verifies;
        } catch (Exception ex) {
            return false;
        }
    }

}
