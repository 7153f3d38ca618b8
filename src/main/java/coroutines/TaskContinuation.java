package coroutines;

/**
 * A suspended caller waiting for a Task: resumed with the task's result (or a failure made with
 * kotlin.ResultKt.createFailure), or cancelled.
 */
public interface TaskContinuation {
    void resumeWith(Object result);

    boolean cancel(Throwable cause);
}
