package app.utils.chinese;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringUtils {
	/**
	 * Chinese characters to lower-case pinyin without tones (first reading, "v" for u-umlaut), so
	 * the result is plain ascii; other characters are kept as they are.
	 */
	public static String getPingYin(String input) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		for (char c : input.toCharArray()) {
			String[] pinyins = null;
			try {
				// pinyin4j returns null for non-Chinese characters such as digits or Latin
				// letters, which then go to append(c).
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				// On this exception pinyins stays null, so the character is appended unchanged.
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				// A character with several readings keeps only the first one returned.
				sb.append(pinyins[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
