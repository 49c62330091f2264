package gardario.korean.untils;

public class Untils {
	/**
	 * Normalises an answer for comparing: punctuation (Latin and Chinese) removed, runs of spaces
	 * made one, trimmed and lower case.
	 */
	public static String chuanHoaXau(String s) {
		if (s == null) {
			return "";
		}
		// For example, "  Hello,  World! " becomes "hello world".
		return s.replaceAll("\\p{P}", "").replaceAll("\\s+", " ").trim().toLowerCase();
	}
}
