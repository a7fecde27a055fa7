package unnamed;

import java.util.concurrent.locks.ReentrantLock;

import jp.talveren.assetloader.concurrent.LinkedBlockingDeque;

public class LinkedDequeForwardIterator extends LinkedDequeIterator{
	
	public LinkedDequeForwardIterator(LinkedBlockingDeque deque) {
		super(deque);
	}


	/**
	 * The step and the read of the item happen under one lock, so next and nextValue always match.
	 * Starts from LinkedBlockingDeque.getFirstNode when next is null; reaching the end sets next to null.
	 */
	void advance() {
		ReentrantLock lock = LinkedBlockingDeque
				.getLock(deque);
		lock.lock();
		try {
			next = (next == null) ? LinkedBlockingDeque.getFirstNode(deque)
					: next.next;
			nextValue = (next == null) ? null : next.item;
		} finally {
			lock.unlock();
		}
	}
	
}
