// Stand-in for the component a factory asks its container for before making its own.
package deps;

public interface RequiredComponent {
}
