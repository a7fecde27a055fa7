/*
 * Holds integer IDs for plural-form string resources under 0x7f0d. Values 0 to 3 run second,
 * minute, hour, day, and 4 to 6 run the widget minute, hour, day, so declaration order does not
 * match numeric order.
 */
package jp.talveren.dragonrealms;

public final class R$plurals {
	public static final int time_ago_day = 0x7f0d0003;

	public static final int time_ago_hour = 0x7f0d0002;

	public static final int time_ago_minute = 0x7f0d0001;

	public static final int time_ago_second = 0x7f0d0000;

	public static final int widget_event_time_day = 0x7f0d0006;

	public static final int widget_event_time_hour = 0x7f0d0005;

	public static final int widget_event_time_minute = 0x7f0d0004;

}
