// Stand-in for the Flutter engine's accessibility bridge, passed as the owner of a node being set up.
package io.flutter.view;

public interface p {
}
