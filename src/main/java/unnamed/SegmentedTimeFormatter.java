package unnamed;

import java.util.Locale;

import jp.talveren.uilib.text.TimerTextView;

/**
 * Time formatter that uses the user's specifications for what to display.
 */
public class SegmentedTimeFormatter extends TimerTextView.BaseTimeFormatter {
    /**
     * Owning TimerTextView.
     */
    final TimerTextView timerTextView;
    /**
     * Maximum number of consecutive segments to fit into the arrangement.
     */
    private final int maxSegments;
    /**
     * Segment formats for different parts of the time span.
     */
    final String[] segmentFormats = new String[] { "%1$dd", "%2$02dh", "%3$02dm", "%4$02ds" };

    /**
     * Ctor.
     *
     * @param view        Owning TimerTextView
     * @param maxSegments maximum number of segments to display next to each other
     */
    public SegmentedTimeFormatter(TimerTextView view, int maxSegments) {
        super(view);
        this.timerTextView = view;
        this.maxSegments = maxSegments;
    }

    /**
     * Starts at the first nonzero part, or earlier where maxSegments forces zeros in. With max 2,
     * 0d 0h 5m 3s gives "05m:03s" and 1d 2h 0m 0s gives "1d:02h". Output is empty only when
     * maxSegments is below 1 and nothing is positive.
     */
    @Override
    public String formatParts(int days, int hours, int minutes, int seconds) {
        // Create an array that can be used to locate the different parts
        int[] parts = new int[] { days, hours, minutes, seconds };

        // Create a new String builder for building the time string with format strings
        StringBuilder timerString = new StringBuilder();

        // Track the number of counters being displayed
        int segmentCount = maxSegments;
        // Starting at the biggest integer place value that's greater than zero
        for (int i = 0; i < parts.length; ++i) {
            // Append the current format if it's greater than zero or we want to include the number even when it's zero
            if (parts[i] > 0 || (maxSegments + i >= parts.length)) {
                // Shares i with the outer loop and stops after maxSegments segments.
                for (; i < parts.length; ++i) {
                    // Append the separator only if it's required; that means that the buffer is bigger than zero
                    if (timerString.length() > 0) {
                        timerString.append(":");
                    }

                    // Each segment names its argument position, so all four parts are always
                    // passed to format.
                    timerString.append(segmentFormats[i]);

                    // Decrement the total counter, and bail out when it's time
                    if (!(--segmentCount > 0)) {
                        break;
                    }
                }

                // Remember to jump out without executing the next statement
                break;
            }
        }

        // Verify that there is a single time unit being appended; otherwise use a single special case
        return timerString.length() > 0
                ? String.format(Locale.US, timerString.toString(), days, hours, minutes, seconds)
                // Special case -- just append the last entry
                : String.format(Locale.US, segmentFormats[segmentFormats.length - 1], days, hours, minutes, seconds);
    }
}
