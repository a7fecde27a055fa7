/*
 * Immutable pair of a long id and an int count, set once in the constructor and read through
 * getters.
 */
package unnamed;

public class IdCountPair {
    private final long id;
    private final int count;

    public IdCountPair(long id, int count) {
        this.id = id;
        this.count = count;
    }

    public long getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}
