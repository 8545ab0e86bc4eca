package app.provider;

/** The task executor a TaskExecutorProvider hands out. */
public class TaskExecutor {
    public TaskExecutor() {
    }
}
