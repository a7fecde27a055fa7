/*
 * Overrides the null-sensitive ConcurrentHashMap methods so that null keys and values, which
 * ConcurrentHashMap rejects with NullPointerException, behave quietly instead.
 */
package jp.talveren.rpgplus.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A concurrent map that takes null like a HashMap does: a null key is never present, and putting
 * a null value removes the key.
 */
public class SafeConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {

    @Override
    public V get(Object key) {
        // A null key short-circuits before the superclass can throw.
        return key == null ? null : super.get(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return key != null && super.containsKey(key);
    }

    @Override
    public V put(K key, V value) {
        if (key == null) {
            // A null key is dropped silently and reports no previous value.
            return null;
        }
        // Storing null removes the key and returns the value it held, so a later get gives null
        // just as after a put of null in a HashMap.
        return value == null ? super.remove(key) : super.put(key, value);
    }

    @Override
    public V remove(Object key) {
        return key == null ? null : super.remove(key);
    }
}
