// Stand-in for the vision library's detector interface: the scan controller's detector, whatever its kind.
package detection;

public interface Detector {
}
