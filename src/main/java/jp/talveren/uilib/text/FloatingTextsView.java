package jp.talveren.uilib.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Allows to display texts as a flow going from bottom to top.
 */
public class FloatingTextsView extends View {
	public static final int						ANIMATION_TYPE_NO_ANIM				= 0;
	public static final int						ANIMATION_TYPE_GOING_TOP			= 1;
	public static final int						ANIMATION_TYPE_GOING_TOP_WITH_DELAY	= 2;

	/**
	 * Static, so it is shared by every instance. Each init overwrites it, so the most recently
	 * initialised view sets the displacement for all views.
	 */
	private static int							yDisplacementMultiplier;

	private ArrayList<FloatingText>	activeTexts;
	private ArrayList<FloatingText>	pool;

	private TextPaint							paint;
	private TextPaint							measurePaint;
	private float								ascent;

	/**
	 * onDraw posts this to schedule the next frame. The invalidate triggers another onDraw, which
	 * keeps the loop going while texts remain.
	 */
	private final Runnable						updateRunnable						= new Runnable() {
																							@Override
																							public void run() {
																								FloatingTextsView.this
																										.invalidate();
																							}
																						};
	private final Handler						handler								= new Handler();

	/** Setup the view with default FloatingTextsParams */
	public FloatingTextsView(final Context context) {
		this(context, null);
	}

	/** Setup the view with default FloatingTextsParams */
	public FloatingTextsView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0, null);
	}

	/** Setup the view given FloatingTextsParams */
	public FloatingTextsView(final Context context, final AttributeSet attrs, final int defStyle,
			final FloatingTextsParams params) {
		super(context, attrs, defStyle);
		// do not init when shown in the layout editor
		if (!this.isInEditMode()) {
			// An override of getFloatingTextsParams runs during construction, before a subclass's
			// own fields are assigned.
			this.init(params == null ? this.getFloatingTextsParams() : params);
		}
	}

	public FloatingTextsParams getFloatingTextsParams() {
		return new FloatingTextsParams(this, 16, Typeface.SANS_SERIF, 3);
	}

	/**
	 * The paint that measures the width of the view's texts.
	 */
	public static TextPaint getMeasurePaint(final FloatingTextsView view) {
		return view.measurePaint;
	}

	/**
	 * How a floating text moves: it stays, it rises, or it waits and then rises.
	 */
	public enum AnimationType {
		NONE, GOING_UP, GOING_UP_WITH_DELAY
	}

	/**
	 * The font and movement of a view's texts.
	 */
	public static class FloatingTextsParams {
		public final int		fontSize;
		public final Typeface	textTypeface;
		/** Pixels a text rises for each step of its offset. */
		public final int		yDisplacementMultiplier;

		/**
		 * @param view
		 *            the view the params are for
		 * @param fontSize
		 *            text size in pixels
		 */
		public FloatingTextsParams(final FloatingTextsView view, final int fontSize, final Typeface textTypeface,
				final int yDisplacementMultiplier) {
			this.fontSize = fontSize;
			this.textTypeface = textTypeface;
			this.yDisplacementMultiplier = yDisplacementMultiplier;
		}
	}

	/**
	 * Add texts to display at positionX, positionY.
	 * 
	 * @param texts
	 *            Texts to display, one per line
	 * @param colors
	 *            Colors of the lines
	 * @param positionX
	 *            Absolute coords in pixels. Position on X axes for the start
	 * @param positionY
	 *            Absolute coords in pixels. Start position on Y axes
	 * @param animation
	 *            AnimationType for how the text is displayed
	 **/
	public void addFloatingText(final List<String> texts, final List<Integer> colors, final float positionX,
			final float positionY, final AnimationType animation) {
		this.addFloatingText(texts, colors, positionX, positionY, animation, new ArrayList<Boolean>(), 0);
	}

	/**
	 * Add texts to display at positionX, positionY.
	 * 
	 * @param texts
	 *            Texts to display, one per line
	 * @param colors
	 *            Colors of the lines
	 * @param positionX
	 *            Absolute coords in pixels. Position on X axes for the start
	 * @param positionY
	 *            Absolute coords in pixels. Start position on Y axes
	 * @param animation
	 *            AnimationType for how the text is displayed
	 * @param fontWeights
	 *            whether each line is drawn bold
	 **/
	public void addFloatingText(final List<String> texts, final List<Integer> colors, final float positionX,
			final float positionY, final AnimationType animation, final List<Boolean> fontWeights) {
		this.addFloatingText(texts, colors, positionX, positionY, animation, fontWeights, 0);
	}

	/**
	 * Add texts to display at positionX, positionY.
	 * 
	 * @param texts
	 *            Texts to display, one per line
	 * @param colors
	 *            Colors of the lines
	 * @param positionX
	 *            Absolute coords in pixels. Position on X axes for the start
	 * @param positionY
	 *            Absolute coords in pixels. Start position on Y axes
	 * @param animation
	 *            AnimationType for how the text is displayed
	 * @param fontWeights
	 *            whether each line is drawn bold
	 * @param delay
	 *            delay passed to the floating text
	 **/
	public void addFloatingText(final List<String> texts, final List<Integer> colors, final float positionX,
			final float positionY, final AnimationType animation, final List<Boolean> fontWeights, final int delay) {
		// An empty list adds nothing and does not trigger a redraw.
		if (texts.size() == 0) {
			return;
		}
		if (colors.size() == 0 || colors.size() == 1 || texts.size() == colors.size()) {
			;// ok
		} else {
			throw new IllegalArgumentException(
					"The number of colors given must be 0 (the default color is used), 1 (one color for all lines) "
							+ "or the same as the number of texts");
		}
		if (colors.size() == 0 || colors.size() == 1 || texts.size() == colors.size()) {
			;// ok
		} else {
			throw new IllegalArgumentException(
					"The number of font weight given must be 0 (the default color is used), 1 (one color for all lines)"
							+ " or the same as the number of texts");
		}

		final FloatingText text;

		// Finished texts are returned to the pool by onDraw and reused here, so steady use does
		// not allocate.
		if (!this.pool.isEmpty()) {
			text = this.pool.remove(0);
		} else {
			text = new FloatingText(this);
		}
		text.initTexts(texts, colors, positionX, positionY, animation, fontWeights, delay);

		this.activeTexts.add(text);

		this.invalidate();
	}

	private void init(final FloatingTextsParams params) {
		yDisplacementMultiplier = params.yDisplacementMultiplier;
		this.activeTexts = new ArrayList<FloatingText>();
		this.pool = new ArrayList<FloatingText>();

		// setup paint
		this.paint = new TextPaint();
		this.paint.setAntiAlias(true);
		this.paint.setTextSize(params.fontSize);
		this.paint.setTypeface(params.textTypeface);
		this.paint.setColor(Color.WHITE);

		this.measurePaint = new TextPaint();
		this.measurePaint.setAntiAlias(true);
		this.measurePaint.setTextSize(params.fontSize);
		this.measurePaint.setTypeface(params.textTypeface);
		this.measurePaint.setColor(Color.WHITE);
		// ascent is negative (above the baseline), so -ascent is the line height used in onDraw.
		this.ascent = this.paint.ascent();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (this.isInEditMode()) {
			return;
		}
		final ArrayList<FloatingText> recycleBin = this.pool;
		final ArrayList<FloatingText> layer = this.activeTexts;
		// With no active texts, no further frame is scheduled. The next addFloatingText restarts
		// the loop through invalidate.
		if (layer.size() == 0) {
			return;
		}

		final long now = System.currentTimeMillis();
		int pos;
		final float linePadding = 5;
		int yOffsetInt;
		final float ascent = this.ascent;
		FloatingText text;

		int linesNumber;
		float scrollSpeed;
		int alpha;
		for (int i = 0; i < layer.size(); i++) {
			text = layer.get(i);
			scrollSpeed = text.speed;
			yOffsetInt = (int) text.yOffset;
			switch (text.animation) {
				case NONE:
					pos = 0;
					break;

				// Not drawn while yOffset is above 25. It counts down by 1 per frame, then falls
				// through to GOING_UP. The continue also skips the time-based decrement and the
				// startTime update.
				case GOING_UP_WITH_DELAY:
					if (yOffsetInt > 25) {
						text.yOffset -= 1;
						continue;
					}
				case GOING_UP:
					// Position relative to 25. With multiplier 3, yOffset 40 gives pos 45 and
					// yOffset 25 gives 0. Below 25 pos is negative, so the text moves up.
					pos = (yOffsetInt - 25) * yDisplacementMultiplier;
					break;
				default:
					pos = 0;
			}
			linesNumber = text.texts.size();
			for (int k = 0; k < linesNumber; k++) {
				this.paint.setColor(text.colors.isEmpty() ? Color.WHITE : text.colors.get(k));
				this.paint.setFakeBoldText(text.flags.get(k));
				// if yOffsetInt is about to stop, start to fade out the text
				if (yOffsetInt <= 5) {
					alpha = yOffsetInt * 25;
					this.paint.setAlpha(alpha);
					;
				}
				canvas.drawText(text.texts.get(k), text.xOffsets[k], scrollSpeed - ascent + pos + k
						* (-ascent + linePadding), this.paint);
			}
			if (text.startTime != -1) {
				// Loses 1 unit per 50 ms elapsed, so 100 ms since the last frame subtracts 2. A
				// startTime of -1 marks the first frame, which has no decrement.
				text.yOffset -= (System.currentTimeMillis() - text.startTime) / 50.0F;
			}
			text.startTime = System.currentTimeMillis();
			if (text.yOffset <= 0) {
				// i is decremented so the element shifted into slot i is not skipped.
				recycleBin.add(layer.remove(i));
				i--;
				continue;
			}
		}
		// wait so we don't saturate the framerate
		final long wait = 50L - (System.currentTimeMillis() - now) - 5L;
		if (wait > 5L) {
			this.handler.postDelayed(this.updateRunnable, wait);
		} else {
			this.invalidate();
		}
	}

	/**
	 * Floating text element. Contains a list of the texts to be printed and meta-data for printing the text at the right place and time.
	 */
	public static class FloatingText {

		public long startTime;

		public float[] xOffsets;
		public float yOffset;

		public List<String> texts;
		public List<Integer> colors;

		public List<Boolean> flags;
		public FloatingTextsView.AnimationType animation;
		public float speed;

		final FloatingTextsView view;

		public FloatingText(FloatingTextsView view) {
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
}
