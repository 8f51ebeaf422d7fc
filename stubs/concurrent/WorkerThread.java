// Stand-in for the runtime's thread builder: a thread that runs a task's a().
package concurrent;

import h4.a_2;

public class WorkerThread extends Thread {
    public final a_2 task;

    public WorkerThread(a_2 task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.a();
    }
}
