package unnamed;

import java.util.concurrent.locks.ReentrantLock;

import jp.talveren.assetloader.concurrent.LinkedBlockingDeque;

public class LinkedDequeBackwardIterator extends LinkedDequeIterator{
	
	public LinkedDequeBackwardIterator(LinkedBlockingDeque deque) {
		super(deque);
	}

	
	/**
	 * Mirrors the forward iterator but follows prev links, starting from LinkedBlockingDeque.getLastNode.
	 * Both fields are read under one lock.
	 */
	void advance() {
		ReentrantLock lock = LinkedBlockingDeque
				.getLock(deque);
		lock.lock();
		try {
			next = (next == null) ? LinkedBlockingDeque.getLastNode(deque)
					: next.prev;
			nextValue = (next == null) ? null : next.item;
		} finally {
			lock.unlock();
		}
	}
}
