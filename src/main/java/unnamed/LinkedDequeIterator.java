package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

import jp.talveren.assetloader.concurrent.LinkedBlockingDeque;

/**
 * Base class for next/previous iterators for main deque iterator() method.
 */
public abstract class LinkedDequeIterator implements Iterator {
	
	DequeNode next;
	/** nextValue holds on to item fields because once we claim
	 * that an element exists in hasNext(), we must
	 * return it in the following next() call even
	 * if it was in the process of being removed when
	 * hasNext() was called.
	 */
	Object nextValue;
	
	/** Node last returned by a call to next */
	private DequeNode lastReturned;

	final LinkedBlockingDeque deque;


	/**
	 * advance runs here so that hasNext is correct before the first call to next.
	 */
	LinkedDequeIterator(LinkedBlockingDeque deque) {
		this.deque = deque;
		advance();
	}


	abstract void advance();

	
	public boolean hasNext() {
		return next != null;
	}


	public Object next() {
		if (next == null)
			throw new NoSuchElementException();
		// Set before advance so that remove acts on the node just returned, not the next one.
		lastReturned = next;
		Object x = nextValue;
		advance();
		return x;
	}


	public void remove() {
		DequeNode n = lastReturned;
		if (n == null)
			throw new IllegalStateException();
		// Cleared first, so a second remove without a next in between throws
		// IllegalStateException.
		lastReturned = null;

		deque.removeNode(n);
	}

}
