// Stand-in for W3i's sorting bar of the offer wall: only the type, which its currency list belongs to.
package com.w3i.offerwall.ui;

public class SortingBar {
}
