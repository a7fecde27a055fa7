package unnamed;

import android.text.Layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.talveren.uilib.text.FloatingTextsView;

/**
 * Floating text element. Contains a list of the texts to be printed and meta-data for printing the text at the right place and time.
 */
public class FloatingText2 {

    public long startTime;

    public float[] xOffsets;
    public float yOffset;

    public List<String> texts;
    public List<Integer> colors;

    public List<Boolean> flags;
    public FloatingTextsView.AnimationType animation;
    public float speed;

    final FloatingTextsView view;

    public FloatingText2(FloatingTextsView view) {
        this.view = view;
    }

    public void initTexts(List<String> texts, List<Integer> colors, float xCenter, float yTop, FloatingTextsView.AnimationType animation, List<Boolean> flags, int length) {
        this.texts = texts;

        int textCount = texts.size();
        int colorCount = colors.size();

        // A single color for several texts is repeated into a new list, one per text; otherwise the caller's list
        // is kept and shared.
        if (textCount != colorCount && colorCount == 1) {
            this.colors = new ArrayList<Integer>(Collections.nCopies(textCount, colors.get(0)));
        } else {
            this.colors = colors;
        }

        xOffsets = new float[textCount];
        for (int i = 0; i < textCount; ++i) {
            // Centres each text on xCenter. For example, a centre of 100 and a width of 40 give an
            // offset of 80.
            xOffsets[i] = xCenter - Layout.getDesiredWidth(texts.get(i), FloatingTextsView.getMeasurePaint(view)) / 2;
        }

        this.speed = yTop;
        this.flags = flags;

        if (flags != null) {
            int diff = texts.size() - flags.size();
            for (int i = 0; i < diff; ++i) {
                // Pads the caller's flags list with false up to the text count, so that list must
                // be mutable. A longer list is left as is.
                flags.add(false);
            }
        }

        // For example, a length of 40 starts the text at 65.
        yOffset = length + 25; // Note: starting height of text
        startTime = -1;
        this.animation = animation;
    }
}
