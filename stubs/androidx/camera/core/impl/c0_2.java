// Stand-in for the label printer SDK's connection, with a small printer behind it that keeps what is written and answers SGD commands.
package androidx.camera.core.impl;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A connection to a printer. The printer keeps every byte written to it and a settings map; it acts
 * on the SGD lines among those bytes (getvar answers the quoted value, "" for an unknown key; setvar
 * stores; do "device.reset" reboots the printer, which drops the connection). Other bytes are labels.
 */
public class c0_2 {
    private static final Pattern SGD =
            Pattern.compile("! U1 (getvar|setvar|do) \"([^\"]*)\"(?: \"([^\"]*)\")?");

    /** True while the connection is open. */
    public boolean c;
    /** Every byte the printer received. */
    public final ByteArrayOutputStream written = new ByteArrayOutputStream();
    /** The printer's settings, by SGD key. */
    public final Map<String, String> settings = new HashMap<>();

    // Text of a command line not yet ended, and answers not yet read.
    private final StringBuilder line = new StringBuilder();
    private final StringBuilder replies = new StringBuilder();

    public c0_2(Map<String, String> settings) {
        this.settings.putAll(settings);
    }

    /** Opens the connection. */
    public void d() {
        c = true;
    }

    /** Writes the first length bytes to the printer, which acts on every complete SGD line. */
    public void j(byte[] bytes, int length) {
        if (!c) {
            throw new IllegalStateException("The connection is not open");
        }
        written.write(bytes, 0, length);
        line.append(new String(bytes, 0, length, StandardCharsets.UTF_8));
        int end;
        while (c && (end = line.indexOf("\n")) >= 0) {
            Matcher m = SGD.matcher(line.substring(0, end));
            line.delete(0, end + 1);
            if (!m.find()) {
                continue;
            }
            String value = m.group(3) != null ? m.group(3) : "";
            switch (m.group(1)) {
                case "getvar":
                    replies.append('"').append(settings.getOrDefault(m.group(2), "")).append('"');
                    break;
                case "setvar":
                    settings.put(m.group(2), value);
                    break;
                default:
                    if (m.group(2).equals("device.reset")) {
                        // A rebooting printer closes the connection and forgets unsent input.
                        c = false;
                        line.setLength(0);
                        replies.setLength(0);
                    }
            }
        }
    }

    /** Takes the printer's answers received so far. */
    public String read() {
        String text = replies.toString();
        replies.setLength(0);
        return text;
    }
}
