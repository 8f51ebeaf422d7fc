package coroutine.context;

/**
 * The element kept under ContextKey.INSTANCE. ContextFolder keeps it last in every chain it builds.
 */
public class ContextBinding extends AbstractContextElement {
    public ContextBinding() {
        super(ContextKey.INSTANCE);
    }
}
