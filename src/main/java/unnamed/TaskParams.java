package unnamed;

import jp.talveren.assetloader.concurrent.Task;

// Holds data and the task to be executed
public class TaskParams<Data>
{
    final Task task;
    /**
     * The array passed in is stored itself, not copied.
     */
    final Data[] data;

    public TaskParams(Task task, Data... data)
    {
        this.task = task;
        this.data = data;
    }
}
