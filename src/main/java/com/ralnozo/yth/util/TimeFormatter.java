/*
 * Formats a server timestamp for the conversation list by comparing its calendar day and year with
 * the device's current time.
 */
package com.ralnozo.yth.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 会话列表的时间：今天显示“HH:mm”，昨天显示“昨天”，今年显示“MM-dd”，更早显示“yyyy-MM-dd”。
 * 服务器时间格式为 yyyy-MM-dd HH:mm:ss，无法解析的原样返回。
 */
public class TimeFormatter {

	public static String format(String serverDate) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(serverDate);
			Calendar then = Calendar.getInstance();
			then.setTime(date);
			Calendar now = Calendar.getInstance();
			Calendar yesterday = (Calendar) now.clone();
			yesterday.add(Calendar.DAY_OF_YEAR, -1);
			// Checked before the year test so that, on the first day of a year, a time from the
			// last day of the previous year still shows as yesterday.
			if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
					&& then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR))
				return "昨天";
			if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR))
				return new SimpleDateFormat("yyyy-MM-dd").format(date);
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (days == 0)
				return new SimpleDateFormat("HH:mm").format(date);
			if (days == 1)
				return "昨天";
			// Also reached by later days this year, where days is negative.
			return new SimpleDateFormat("MM-dd").format(date);
		} catch (Exception e) {
			return serverDate == null ? "" : serverDate;
		}
	}
}
