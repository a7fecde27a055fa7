/*
 * Four status values a task can report, from WORKING to CANCELLED.
 */
package unnamed;

public enum TaskStatus {
    WORKING,
    SUCCEEDED,
    FAILED,
    CANCELLED
}
