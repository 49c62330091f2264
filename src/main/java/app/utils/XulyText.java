/*
 * Removes Vietnamese diacritics from lowercase text by replacing each accented vowel, and đ, with
 * its plain letter, using one String.replace call per character and leaving all other characters
 * as they are.
 */
package app.utils;

public class XulyText {
	
	/**
	 * Each replace works on the result of the one before and covers every occurrence. Uppercase
	 * letters are not in the table, so "Tiếng Việt" becomes "Tieng Viet" but "Ế" stays unchanged.
	 * A null argument throws NullPointerException on the first call.
	 */
	public static String BoDauTiengViet(String goc){
		
		goc = goc.replace("à", "a");
		goc = goc.replace("ạ", "a");
		goc = goc.replace("ả", "a");
		goc = goc.replace("á", "a");
		goc = goc.replace("ã", "a");
		goc = goc.replace("ằ", "a");
		goc = goc.replace("ẵ", "a");
		goc = goc.replace("ắ", "a");
		goc = goc.replace("ẳ", "a");
		goc = goc.replace("ă", "a");
		goc = goc.replace("ặ", "a");
		goc = goc.replace("â", "a");
		goc = goc.replace("ầ", "a");
		goc = goc.replace("ấ", "a");
		goc = goc.replace("ẩ", "a");
		goc = goc.replace("ẫ", "a");
		goc = goc.replace("ậ", "a");
		goc = goc.replace("đ", "d");
		goc = goc.replace("è", "e");
		goc = goc.replace("ẻ", "e");
		goc = goc.replace("ẽ", "e");
		goc = goc.replace("é", "e");
		goc = goc.replace("ẹ", "e");
		goc = goc.replace("ê", "e");
		goc = goc.replace("ề", "e");
		goc = goc.replace("ế", "e");
		goc = goc.replace("ể", "e");
		goc = goc.replace("ễ", "e");
		goc = goc.replace("ệ", "e");
		goc = goc.replace("ị", "i");
		goc = goc.replace("ì", "i");
		goc = goc.replace("í", "i");
		goc = goc.replace("ỉ", "i");
		goc = goc.replace("ĩ", "i");
		goc = goc.replace("ỳ", "y");
		goc = goc.replace("ý", "y");
		goc = goc.replace("ỷ", "y");
		goc = goc.replace("ỹ", "y");
		goc = goc.replace("ỵ", "y");
		goc = goc.replace("ò", "o");
		goc = goc.replace("ó", "o");
		goc = goc.replace("ỏ", "o");
		goc = goc.replace("õ", "o");
		goc = goc.replace("ọ", "o");
		goc = goc.replace("ô", "o");
		goc = goc.replace("ồ", "o");
		goc = goc.replace("ố", "o");
		goc = goc.replace("ổ", "o");
		goc = goc.replace("ỗ", "o");
		goc = goc.replace("ộ", "o");
		goc = goc.replace("ơ", "o");
		goc = goc.replace("ờ", "o");
		goc = goc.replace("ớ", "o");
		goc = goc.replace("ở", "o");
		goc = goc.replace("ỡ", "o");
		goc = goc.replace("ợ", "o");
		goc = goc.replace("ù", "u");
		goc = goc.replace("ú", "u");
		goc = goc.replace("ủ", "u");
		goc = goc.replace("ũ", "u");
		goc = goc.replace("ụ", "u");
		goc = goc.replace("ư", "u");
		goc = goc.replace("ừ", "u");
		goc = goc.replace("ứ", "u");
		goc = goc.replace("ử", "u");
		goc = goc.replace("ữ", "u");
		goc = goc.replace("ự", "u");
		
		// Only the local reference is reassigned, since Java strings are immutable; the caller's
		// string keeps its accents.
		return goc;
	}

}
