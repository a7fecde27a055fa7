package unnamed;

import java.util.concurrent.Callable;

/**
 * Callable that holds the parameters of a task.
 */
public abstract class TaskCallable<Params, Result> implements Callable<Result>
{
    /**
     * Set by the caller after construction; the constructors leave it null.
     */
    public Params[] params;

    public TaskCallable()
    {
    }
}
