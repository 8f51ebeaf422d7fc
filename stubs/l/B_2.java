// Stand-in for the widget library's position listener: scroll state, scrolled and selected notifications.
package l;

public interface B_2 {
    void B(int state);

    void D(int position, float offset);

    void p(int position);
}
