/*
 * A doubly linked deque that a ThreadPoolExecutor can use as its work queue. Every read and write
 * of first, last, count and the node links happens under one ReentrantLock, and the notEmpty
 * condition wakes a waiting take or timed poll when an element arrives. Unlinking nulls a node's
 * item but keeps its prev and next, which is how removeNode and the iterator recognise a node
 * already taken.
 */
package jp.talveren.assetloader.concurrent;

import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.DequeNode;
import unnamed.LinkedDequeForwardIterator;

/**
 * An unbounded blocking deque of linked nodes guarded by one lock. As a queue it takes at the
 * tail and gives from the head; {@link #offerFirst} puts an element at the head instead.
 */
public class LinkedBlockingDeque<E> extends AbstractQueue<E> implements BlockingQueue<E> {

	private final ReentrantLock lock = new ReentrantLock();
	private final Condition notEmpty = lock.newCondition();
	private DequeNode<E> first;
	private DequeNode<E> last;
	/**
	 * count always equals the number of linked nodes; first and last are both null exactly when
	 * count is 0.
	 */
	private int count;

	public boolean offerFirst(E e) {
		if (e == null) {
			throw new NullPointerException();
		}
		lock.lock();
		try {
			// The new head points forward to the old head; when the deque was empty, it is also
			// the tail.
			DequeNode<E> node = new DequeNode<E>(e, first, null);
			if (first == null) {
				last = node;
			} else {
				first.prev = node;
			}
			first = node;
			count++;
			// signal rather than signalAll, because one new element can satisfy only one waiter.
			notEmpty.signal();
			return true;
		} finally {
			lock.unlock();
		}
	}

	public boolean offerLast(E e) {
		if (e == null) {
			throw new NullPointerException();
		}
		lock.lock();
		try {
			DequeNode<E> node = new DequeNode<E>(e, null, last);
			if (last == null) {
				first = node;
			} else {
				last.next = node;
			}
			last = node;
			count++;
			notEmpty.signal();
			return true;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public boolean offer(E e) {
		return offerLast(e);
	}

	@Override
	public boolean offer(E e, long timeout, TimeUnit unit) {
		// The deque has no bound, so offering never waits and the timeout is not used.
		return offer(e);
	}

	@Override
	public void put(E e) {
		offer(e);
	}

	@Override
	public E poll() {
		lock.lock();
		try {
			return first == null ? null : unlinkNode(first);
		} finally {
			lock.unlock();
		}
	}

	@Override
	public E take() throws InterruptedException {
		lock.lockInterruptibly();
		try {
			// A loop and not an if, because await may return spuriously or after another taker has
			// emptied the deque again.
			while (first == null) {
				notEmpty.await();
			}
			return unlinkNode(first);
		} finally {
			lock.unlock();
		}
	}

	@Override
	public E poll(long timeout, TimeUnit unit) throws InterruptedException {
		long nanos = unit.toNanos(timeout);
		lock.lockInterruptibly();
		try {
			while (first == null) {
				if (nanos <= 0) {
					return null;
				}
				// awaitNanos returns the time still left, so repeated wakeups share one budget: a
				// 100 ms wait woken after 30 ms waits at most 70 ms more.
				nanos = notEmpty.awaitNanos(nanos);
			}
			return unlinkNode(first);
		} finally {
			lock.unlock();
		}
	}

	@Override
	public E peek() {
		lock.lock();
		try {
			return first == null ? null : first.item;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public int size() {
		lock.lock();
		try {
			return count;
		} finally {
			lock.unlock();
		}
	}

	@Override
	public int remainingCapacity() {
		// The count is subtracted, so size plus this value always sums to Integer.MAX_VALUE.
		return Integer.MAX_VALUE - size();
	}

	@Override
	public int drainTo(Collection<? super E> c) {
		return drainTo(c, Integer.MAX_VALUE);
	}

	@Override
	public int drainTo(Collection<? super E> c, int maxElements) {
		lock.lock();
		try {
			int n = 0;
			// Stops after maxElements or when the deque is empty; drainTo(c) passes
			// Integer.MAX_VALUE and so empties the deque in one locked pass.
			while (n < maxElements && first != null) {
				c.add(unlinkNode(first));
				n++;
			}
			return n;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Iterates from head to tail. The iterator is weakly consistent and supports remove.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Iterator<E> iterator() {
		return new LinkedDequeForwardIterator(this);
	}

	/**
	 * Removes a node that an iterator returned.
	 */
	public void removeNode(DequeNode<E> node) {
		lock.lock();
		try {
			// A null item means a poll, take, drain or earlier removal already unlinked the node,
			// so it is skipped and count is not lowered twice.
			if (node.item != null) {
				unlinkNode(node);
			}
		} finally {
			lock.unlock();
		}
	}

	/** @return the lock that guards the deque's nodes */
	public static ReentrantLock getLock(LinkedBlockingDeque<?> deque) {
		return deque.lock;
	}

	/** @return the tail node, or null; read it under the lock */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static DequeNode getLastNode(LinkedBlockingDeque<?> deque) {
		return deque.last;
	}

	/** @return the head node, or null; read it under the lock */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static DequeNode getFirstNode(LinkedBlockingDeque<?> deque) {
		return deque.first;
	}

	/**
	 * Unlinks a node under the lock. Its own links stay, so an iterator standing on it goes on.
	 */
	private E unlinkNode(DequeNode<E> node) {
		E item = node.item;
		DequeNode<E> prev = node.prev;
		DequeNode<E> next = node.next;
		if (prev == null) {
			first = next;
		} else {
			prev.next = next;
		}
		if (next == null) {
			last = prev;
		} else {
			next.prev = prev;
		}
		node.item = null;
		count--;
		return item;
	}
}
