// Stand-in for the 2D engine: a font of the given characters drawn with text options. It keeps
// them; nothing is drawn.
package com.funzio.pure2D.text;

import com.funzio.pure2D.gl.gl10.GLState;

public class BitmapFont {

    private final String mCharacters;
    private final TextOptions mOptions;
    private GLState mGLState;

    public BitmapFont(final String characters, final TextOptions options) {
        mCharacters = characters;
        mOptions = options;
    }

    /** Readies the font for the scene of the given state. */
    public void load(final GLState glState) {
        mGLState = glState;
    }
}
