// Stand-in for the component framework's factory: makes a component from the container's others.
package component;

public interface InstanceFactory {
    Object createComponents(ComponentLookup container);
}
