/*
 * Formats the current moment as a 24-hour time (HH:mm) or a day/month/year date (dd/MM/yyyy), with
 * a new formatter on each call.
 */
package app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NgayGioHienTai {
	/** Current time, HH:mm. */
	public static String layGioPhut() {
		return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
	}

	/** Current date, dd/MM/yyyy. */
	public static String layNgay() {
		return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
	}
}
