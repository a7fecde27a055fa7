package unnamed;

import java.util.Locale;

import jp.talveren.uilib.text.TimerTextView;

/**
 * Formatter that renders the time parts into the user's specified pattern.
 * <p/>
 * The pattern receives the arguments { days, hours, minutes, seconds }.
 */
public class FormatTimeFormatter extends TimerTextView.BaseTimeFormatter {
    /**
     * Owning TimerTextView.
     */
    final TimerTextView timerTextView;
    /**
     * Pattern to be used for formatting the time.
     */
    private final String format;

    public FormatTimeFormatter(TimerTextView view, String format) {
        super(view);
        this.timerTextView = view;
        this.format = format;
    }

    @Override
    public String formatParts(int days, int hours, int minutes, int seconds) {
        // Use the provided format to render the time
        return String.format(Locale.US, format, days, hours, minutes, seconds);
    }
}
