/*
 * Holds key names and integer codes as public static fields. The fields are not final, so readers
 * see whatever value was last assigned. The language codes 1, 2 and 3 tell English, Vietnamese and
 * Chinese apart.
 */
package gardario.korean.untils;

public class Constants {
	public static String CATEGORY_ID = "category_id";
	public static String TEST_PREFS = "test_prefs";
	public static String TEST_CURRENT = "test_current";
	public static String TEST_TURN = "test_turn";
	public static String LANGUAGE = "language";
	public static int LANGUAGE_ENGLISH = 1;
	public static int LANGUAGE_VIETNAMESE = 2;
	public static int LANGUAGE_CHINESE = 3;

	public static String RATE_COUNT = "rate_count";
	public static String DEVELOPER_ID = "developer_id";
	public static String MY_DEVELOPER_ID = "Example Studio";
	public static String LAST_CHECK_VERSION = "last_check_version";
	public static int NOTIFY_NEWVERSION = 1000;
	public static String HAVE_NEW_VERSION = "have_new_version";
	public static String IS_VOLUME_ON = "is_volume_on";
}
