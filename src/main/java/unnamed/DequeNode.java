package unnamed;

/**
 * Linked list node class
 */
public final class DequeNode<E> {
	/**
	 * Fields are public and unsynchronized; any locking is up to the code that holds the nodes.
	 */
	public E item;
	public DequeNode<E> next;
	public DequeNode<E> prev;

	/**
	 * Create a new node initialized to the given values. 
	 */
	public DequeNode(E x, DequeNode<E> n, DequeNode<E> p) {
		item = x;
		next = n;
		prev = p;
	}
}
