/*
 * Orders keys by the integer each one maps to through OpenUDID_manager.a(manager), so keys with
 * larger values sort first.
 */
package unnamed;

import java.util.Comparator;

import org.OpenUDID.OpenUDID_manager;

/**
 * Comparator that orders keys by their value in the manager's map, highest value first.
 */
public class UdidComparator implements Comparator {
    final OpenUDID_manager manager;

    private UdidComparator(OpenUDID_manager manager) {
        this.manager = manager;
    }

    public UdidComparator(OpenUDID_manager manager, UdidComparator accessMarker) {
        this(manager);
    }

    @Override
    public int compare(Object leftPriority, Object rightPriority) {
        // A smaller left value returns 1, placing the left key after the right. For example,
        // values 2 and 5 give 1, while 5 and 2 give -1.
        return OpenUDID_manager.a(manager).get(leftPriority).intValue()
                < OpenUDID_manager.a(manager).get(rightPriority).intValue() ? 1
                : (OpenUDID_manager.a(manager).get(leftPriority) == OpenUDID_manager.a(manager).get(rightPriority) ? 0 : -1);
    }
}
