// Stand-in for the 2D engine: a rectangle of its size. It draws nothing.
package com.funzio.pure2D.shapes;

public class Rectangular extends Shape {
}
