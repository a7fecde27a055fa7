/*
 * Comparator base class whose compare forwards to invertableCompare, swapping the two arguments
 * while the inverted flag is set, so each invert call flips the sort order.
 */
package jp.talveren.rpgplus.utils;

import java.util.Comparator;

public  abstract class InvertableComparator<T> implements Comparator<T>{
    private boolean inverted = false;

    public void invert(){
        inverted = !inverted;
    }

    public boolean getInverted(){
        return inverted;
    }

    @Override
	public int compare(T lhs, T rhs) {
        return inverted ?  invertableCompare(rhs, lhs) : invertableCompare(lhs, rhs);
	}

	public abstract int invertableCompare(T lhs, T rhs);
}
