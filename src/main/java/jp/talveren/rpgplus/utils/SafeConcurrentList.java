/*
 * Wraps an ArrayList behind a private lock so that every single read and write is synchronized,
 * and gives iterators a copy of the contents. SafeListIterator gets the copy from getSpareArray
 * while holding the lock returned by getLock, and later returns the array through setSpareArray.
 * Each method holds the lock only for itself, so a check-then-act sequence such as contains then
 * add is atomic only when the caller holds getLock around it.
 */
package jp.talveren.rpgplus.utils;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import unnamed.SafeListIterator;

/**
 * A list that may be changed while it is iterated: every change holds the list's lock, and each
 * iterator walks a snapshot taken under that lock ({@link SafeListIterator}). The snapshot arrays
 * are reused: an iterator that has read its last element hands its array back.
 */
public class SafeConcurrentList<E> extends AbstractList<E> {

    /**
     * Every access to items and spareArray goes through this lock.
     */
    private final Object lock = new Object();
    private final ArrayList<E> items;
    /**
     * At most one recycled snapshot array. It is null while an iterator owns it or before any has
     * been handed back.
     */
    private Object[] spareArray;

    public SafeConcurrentList() {
        items = new ArrayList<E>();
    }

    public SafeConcurrentList(Collection<? extends E> collection) {
        // The collection's elements are copied into the list's own ArrayList, so later changes to
        // the source do not show here.
        items = new ArrayList<E>(collection);
    }

    /**
     * @return the lock that guards the list
     */
    public static Object getLock(SafeConcurrentList<?> list) {
        return list.lock;
    }

    /**
     * Takes the spare array (or a new one when there is none or it is too small) and fills it
     * with the list's elements. Call with the list's lock held.
     */
    public static Object[] getSpareArray(SafeConcurrentList<?> list) {
        Object[] array = list.spareArray;
        // The field is cleared before filling, so two iterators never write into the same array.
        list.spareArray = null;
        int size = list.items.size();
        if (array == null || array.length < size) {
            // A missing spare, or one shorter than the list, is dropped, and a new array of
            // exactly the list's size is made.
            return list.items.toArray();
        }
        for (int i = 0; i < size; i++) {
            array[i] = list.items.get(i);
        }
        // Slots past the size are nulled. For example, 3 elements in a spare of length 5 leave
        // slots 3 and 4 null, so elements removed since the last snapshot are not kept alive.
        Arrays.fill(array, size, array.length, null);
        return array;
    }

    /**
     * Hands a snapshot array back for the next iterator.
     */
    public static void setSpareArray(SafeConcurrentList<?> list, Object[] array) {
        // This one takes the lock itself, unlike getSpareArray, which expects its caller to hold
        // it.
        synchronized (list.lock) {
            list.spareArray = array;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public Iterator<E> iterator() {
        // Iteration never touches items directly, so changes made during a loop do not disturb it.
        return new SafeListIterator(this, null);
    }

    @Override
    public E get(int index) {
        synchronized (lock) {
            return items.get(index);
        }
    }

    @Override
    public int size() {
        synchronized (lock) {
            return items.size();
        }
    }

    @Override
    public E set(int index, E element) {
        synchronized (lock) {
            return items.set(index, element);
        }
    }

    @Override
    public void add(int index, E element) {
        synchronized (lock) {
            items.add(index, element);
        }
    }

    @Override
    public boolean add(E element) {
        synchronized (lock) {
            return items.add(element);
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        synchronized (lock) {
            return items.addAll(collection);
        }
    }

    @Override
    public E remove(int index) {
        synchronized (lock) {
            return items.remove(index);
        }
    }

    @Override
    public boolean remove(Object element) {
        synchronized (lock) {
            return items.remove(element);
        }
    }

    @Override
    public boolean contains(Object element) {
        synchronized (lock) {
            return items.contains(element);
        }
    }

    @Override
    public int indexOf(Object element) {
        synchronized (lock) {
            return items.indexOf(element);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            items.clear();
        }
    }

    /**
     * Marker type that only selects the public {@link unnamed.SafeListIterator} constructor.
     */
    public static class AccessMarker {
        private AccessMarker() {
        }
    }
}
