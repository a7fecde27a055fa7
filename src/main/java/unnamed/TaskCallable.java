package unnamed;

import java.util.concurrent.Callable;

import jp.talveren.assetloader.concurrent.Task$1;

/**
 * Callable that holds the parameters of a task.
 */
public abstract class TaskCallable<Params, Result> implements Callable<Result>
{
    /**
     * Set by the caller after construction; the constructors leave it null.
     */
    public Params[] params;

    private TaskCallable()
    {
    }

    public TaskCallable(Task$1 task$1)
    {
        this();
    }
}
