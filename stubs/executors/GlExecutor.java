// Stand-in for the camera library's GL-thread executor: the stand-in GL work runs on the caller's thread.
package executors;

import java.util.concurrent.Executor;

public class GlExecutor implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
