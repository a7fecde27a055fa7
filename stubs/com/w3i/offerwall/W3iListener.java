// Stand-in for W3i's listener type: the listeners that the offer wall calls back.
package com.w3i.offerwall;

public interface W3iListener {
}
