// Stand-in for the component framework's container: hands out a registered component by its type.
package component;

public interface ComponentLookup {
    Object get(Class<?> type);
}
