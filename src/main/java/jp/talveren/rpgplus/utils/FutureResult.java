package jp.talveren.rpgplus.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.TaskStatus;

/**
 * Completes once, through returnSuccess or returnFailure, and the latch then releases every thread
 * waiting in get. cancel changes the state and also counts the latch down.
 */
public class FutureResult<T> implements Future<T> {
    private volatile T value;
    private volatile TaskStatus state = TaskStatus.WORKING;
    private volatile String failureMessage;
    private volatile Throwable failureCause;

    private final CountDownLatch doneLatch = new CountDownLatch(1);

    @Override
    public synchronized boolean cancel(boolean allowInterrupt) {
        boolean cancellable = true;

        // Cancelling an already cancelled task still reports true. A task that succeeded or failed
        // cannot be cancelled.
        switch (state) {
        case CANCELLED:
            break;

        case SUCCEEDED:
        case FAILED:
            cancellable  = false;
            break;

        case WORKING:
            state = TaskStatus.CANCELLED;
            doneLatch.countDown();
            break;
        }

        return cancellable;
    }

    /**
     * Return the result.
     */
    public synchronized void returnSuccess(T value) {
        this.value = value;
        state = TaskStatus.SUCCEEDED;
        doneLatch.countDown();
    }

    /**
     * Mark the result as failed.
     */
    public synchronized void returnFailure(String message, Throwable thrw) {
        failureMessage = message;
        failureCause = thrw;
        state = TaskStatus.FAILED;
        doneLatch.countDown();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        doneLatch.await();

        try {
            return result();
        }
        catch (TimeoutException e) {
            // This should never happen.
            throw new ExecutionException(e);
        }
    }

    @Override
    public T get(long timeout, TimeUnit units) throws InterruptedException,
            ExecutionException, TimeoutException {
        // The wait's result is ignored. If the task is still WORKING when the wait ends, result()
        // raises the TimeoutException.
        doneLatch.await(timeout, units);
        return result();
    }

    /**
     * Get the result if ready
     *
     * @return the result, if ready
     * @throws ExecutionException if the task failed or was cancelled
     * @throws TimeoutException if the task has not completed
     */
    public synchronized T result() throws ExecutionException, TimeoutException {
        // Callers polling an unfinished task get TimeoutException. Failure and cancellation both
        // surface as ExecutionException, and only failure carries a cause.
        switch (state) {
        case SUCCEEDED:
            return value;

        case FAILED:
            throw new ExecutionException(failureMessage, failureCause);

        case CANCELLED:
            throw new ExecutionException("Task was cancelled.", null);

        case WORKING:
        default:
            throw new TimeoutException("Task timed out.");
        }
    }

    @Override
    public boolean isCancelled() {
        return state == TaskStatus.CANCELLED;
    }

    @Override
    public boolean isDone() {
        // A cancelled task does not count as done here.
        return state == TaskStatus.FAILED || state == TaskStatus.SUCCEEDED;
    }
}
