/*
 * Shared constants: ad unit ids, an analytics key, the content domain, numeric category codes, a
 * YouTube thumbnail URL template, favourites database and table names, a colour and an activity
 * enum. It also has a helper that escapes single quotes for SQL string literals.
 */
package app.utils;

public class Common {
	public static String AD_UNIT_ID_PHONE_BANNER = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	public static String AD_UNIT_ID_PHONE_MANHINH = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
	public static String KEY_GA = "UA-XXXXXXXX-X";

	public static String DOMAIN = "http://clip.videohub.example/";
	public static final int KTBS_THE_ART = 1;
	public static final int KTBS_FOOD = 2;
	public static final int KTBS_POEMS = 3;
	public static final int KTBS_TONGUE = 4;
	public static final int KTBS_WORLD_HERITAGE = 5;
	public static String THUMB_Youtube = "http://img.youtube.com/vi/{id}/0.jpg";

	public static String DbYeuThich = "yeuthich";
	public static String TABLE_Yeuthich = "yeuthich_2";
	public static String TABLE_YeuthichDulieuDB = "yeuthich_3";

	public static String TABLE_HoithoaiYeuthich = "yeuthich2";

	public static String COLOR_Darkred = "#bb1d03";

	public static enum EN_ACTIVITY {

		CHINESE_GRAMMAR, CHUYENTHANHNGU, SACMAU_TQ, LIST_DATA_TEXT, PHATAM, BAIHAT_TQ, YEUTHICH_TTCB, YEUTHICH_TTNC, YEUTHICH_KTBS, VIDEO_CHITIET, YEUTHICH_NANGCAO, CHINESE_CLASSES
	};

	/**
	 * Doubles every single quote so the value can sit inside a quoted SQL literal, for example
	 * it's becomes it''s. A string with no quote is returned unchanged, and a null argument throws
	 * NullPointerException.
	 */
	public static String formatInputSQL(String str) {
		if (str.contains("'")) {
			// truong hop chuoi co dau ' => dau ' phai ghep them 1 de Insert
			// dung dinh dang

			String tmptv = new String();

			char[] tens = str.toCharArray();

			for (char t : tens) {
				if (t == '\'') {
					// The extra quote is added before the original character, so each quote ends
					// up as two adjacent quotes.
					tmptv += "'";
				}
				tmptv += t;
			}
			str = tmptv;

		}
		return str;
	}
}
