// Stand-in for the runtime's thread builder: a thread that runs a task's invoke().
package concurrent;

import kotlin.jvm.functions.Function0;

public class WorkerThread extends Thread {
    public final Function0 task;

    public WorkerThread(Function0 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.invoke();
    }
}
