// Stand-in for a length in pixels that the W3i offer wall views are laid out with.
package com.w3i.common;

public class PixelSize {
    public final int size;

    public PixelSize(int size) {
        this.size = size;
    }
}
