// Stand-in for the 2D engine: character sets that a bitmap font covers.
package com.funzio.pure2D.text;

public class Characters {

    public static final String BASIC_SET = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";
}
