// Stand-in for the 2D engine: a rectangle that shows a texture. It draws nothing.
package com.funzio.pure2D.shapes;

public class Sprite extends Rectangular {
}
