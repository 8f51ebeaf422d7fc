// Stand-in for the Flutter engine's method-call result, as the plugin code names it.
package plugin;

public interface ChannelResult extends H3.p {
}
