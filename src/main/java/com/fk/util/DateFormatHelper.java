/*
 * Lazily created singleton holding a yyyy-MM-dd formatter, used to format a fixed default
 * birthday.
 */
package com.fk.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatHelper {
    
	private DateFormat formatter;
	
	private static DateFormatHelper instance = null;
	
	public static DateFormatHelper getInstance(){
		if(instance ==  null)
			instance = new DateFormatHelper();
		return instance;
	}
	
	private DateFormatHelper(){
        formatter = new SimpleDateFormat("yyyy-MM-dd");
	}
	
	public String getDefaultBirthday(){
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, so month 1 is February and the result is "1990-02-01";
		// the time of day is not formatted.
		cal.set(1990, 1, 1);
		return formatter.format(cal.getTime());
	}
}
