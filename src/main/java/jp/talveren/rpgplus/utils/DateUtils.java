package jp.talveren.rpgplus.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.RPGPlusApplication;

public class DateUtils {

	/**
	 * Creates a phrase describing how long ago the time described by lastTime is.
	 * 
	 * @param now
	 * @param lastTime
	 * @return A text description of how long ago lastTime was from now.
	 */
	public static String formatTimeAgo(Context mContext, long now, long lastTime) {
		// Whole seconds, truncated. A lastTime later than now gives a negative count, which takes
		// the seconds branch.
		int totalSecs = (int) ((now - lastTime) / 1000);
		if (totalSecs < 60) {
			return mContext.getResources().getQuantityString(R.plurals.s_second_ago, totalSecs, totalSecs);
		} else {
			int minutes = totalSecs / 60;
			if (minutes < 60) {
				return mContext.getResources().getQuantityString(R.plurals.d_minute_ago, minutes, minutes);
			} else {
				int hours = minutes / 60;
				if (hours < 24) {
					return mContext.getResources().getQuantityString(R.plurals.d_hour_ago, hours, hours);
				} else {
					int days = hours / 24;
					return mContext.getResources().getQuantityString(R.plurals.d_day_ago, days, days);
				}
			}
		}
	}

	/**
	 * RFC3339 expects a Z at the end of the timestamp indicating it uses UTC-0 TimeZone
	 * Locale.US is used for all the formats.
	 * @param datestring
	 * @return the parsed Date, or the epoch if datestring is null
	 * @throws ParseException
	 */
	public static Date parseRFC3339Date(String datestring) throws ParseException {
		Date d = new Date();

		// A null input gives the epoch instead of throwing.
		if (datestring == null) {
			return new Date(0);
		}

		// If the date is in RFC3339 format: 
		if(datestring.endsWith("Z")){
		try{
			SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			d = utcFormat.parse(datestring);
		}catch(ParseException pe){
			// the timestamp contains fractions of a second
			
			SimpleDateFormat simplerFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'", Locale.US);
			// S counts milliseconds, so the fraction is cut to three digits before parsing.
			// Leniency lets values above 999 roll over into seconds.
			simplerFormat.setLenient(true);
			simplerFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			d = simplerFormat.parse(datestring.replaceFirst("(\\.\\d{3})\\d+Z$", "$1Z"));
			}
		}else if (!datestring.contains("T")) {
			d = RPGPlusApplication.time().parseDate(datestring);
		} else {
			// ISO8601 timestamp without a trailing Z
			String[] dateSplit = datestring.split("T");
			//ignore fractions of a second and the offset, which is appended below
			String timestamp = dateSplit[0] + " " + dateSplit[1].split("[.+-]")[0];
			String format = "yyyy-MM-dd HH:mm:ss";
			
			// Only an offset written with a sign and a colon matches, as in "-05:00" or "+05:00".
			if (datestring.matches(".*[+-][\\d]{2}:[\\d]{2}$")) {
				//strip the ":" from the -xx:xx offset at the end and append it
				int index = datestring.lastIndexOf(':');
				// Drops the colon so the Z pattern can read the offset. "...30.123-05:00" gives
				// "-05" plus "00", which is "-0500".
				String tzStr = datestring.substring(index - 3, index) + datestring.substring(index + 1);
				timestamp += tzStr;
				format += "Z";
			}
			d = (new SimpleDateFormat(format, Locale.US)).parse(timestamp);
		}
		return d;
	}

	private DateUtils() {}
}
