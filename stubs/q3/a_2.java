// Stand-in for the label printer SDK's fixed printer commands.
package q3;

/**
 * SGD lines sent as they are: c pauses the printer, d resumes it.
 */
public final class a_2 {
    public static final String c = "! U1 setvar \"device.pause\" \"1\"\r\n";
    public static final String d = "! U1 setvar \"device.pause\" \"0\"\r\n";

    private a_2() {
    }
}
