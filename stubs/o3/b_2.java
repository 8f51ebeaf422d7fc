// Stand-in for the label-printer plugin's command set: commands sent to a connected printer.
package o3;

public interface b_2 {
    void C();

    void t();

    void reset();
}
