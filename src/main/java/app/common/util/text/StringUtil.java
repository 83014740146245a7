package app.common.util.text;

import android.util.Patterns;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Tells the kind of a scanned text by the platform's patterns (false for null), and formats times.
 */
public class StringUtil {

	public static boolean isEmail(String text) {
		return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}

	public static boolean isUrl(String text) {
		return text != null && Patterns.WEB_URL.matcher(text).matches();
	}

	public static boolean isPhoneNumber(String text) {
		return text != null && Patterns.PHONE.matcher(text).matches();
	}

	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}
}
