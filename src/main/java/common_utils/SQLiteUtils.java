/*
 * Static helpers that prepare text for SQL. formatInputSQL doubles single quotes for use inside a
 * quoted literal. formatInputSQL_RemoveAccent drops every character found in blockCharacterSet.
 * The three public name constants are plain strings.
 */
package common_utils;

public class SQLiteUtils {
	public static String DbYeuThich = "yeuthich";
	public static String TABLE_Yeuthich = "yeuthich1";
	public static String TABLE_Record = "record";
	static String blockCharacterSet = "~#^|&+$%*!@/()\"':;?{}[]=!$^;?×÷<>{}€£¥₩%~`¤♡♥|《》¡¿°•○●□■◇◆♧♣▲▼▶◀↑↓←→☆★▪:);):D:(:(:O";

	public static String formatInputSQL(String input) {
		if (input.contains("'")) {
			String formatName = new String();
			char[] tens = input.toCharArray();
			for (char c : tens) {
				// double each single quote so it stays inside the SQL literal
				if (c == '\'') {
					formatName += "'";
				}
				formatName += c;
			}
			input = formatName;
		}
		return input;
	}
 

	/**
	 * A null input gives an empty string; otherwise each character listed in blockCharacterSet is
	 * dropped, so "a?b(c)" becomes "abc".
	 */
	public static String formatInputSQL_RemoveAccent(String sIn) {
		String sOut;
		if (sIn == null) {
			sOut = new String();
		} else {
			sOut = new String();
			char[] arrIn = sIn.toCharArray();
			for (char c : arrIn) {
				// Each char is wrapped in a one-character string for the contains check.
				if (blockCharacterSet.contains(c + ""))
					continue;
				sOut += c;
			}
		}
		return sOut;
	}

}
