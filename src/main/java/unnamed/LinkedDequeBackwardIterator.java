package unnamed;

import java.util.concurrent.locks.ReentrantLock;

import jp.talveren.assetloader.concurrent.LinkedBlockingDeque;
import jp.talveren.assetloader.concurrent.LinkedBlockingDeque$1;

public class LinkedDequeBackwardIterator extends LinkedDequeIterator{
	
	private LinkedDequeBackwardIterator(LinkedBlockingDeque deque) {
		super(deque);
	}

	// The second argument is not used
	public LinkedDequeBackwardIterator(LinkedBlockingDeque deque, LinkedBlockingDeque$1 o) {
		this(deque);
	}
	
	/**
	 * Mirrors the forward iterator but follows prev links, starting from LinkedBlockingDeque.b.
	 * Both fields are read under one lock.
	 */
	void advance() {
		final LinkedBlockingDeque deque2=deque;
		
		ReentrantLock lock = LinkedBlockingDeque
				.a(deque2);
		lock.lock();
		try {
			next = (next == null) ? LinkedBlockingDeque.b(deque2)
					: next.prev;
			nextValue = (next == null) ? null : next.item;
		} finally {
			lock.unlock();
		}
	}
}
