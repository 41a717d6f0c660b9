/*
 * Converts Chinese text to toneless lower-case pinyin with pinyin4j, and derives a single
 * upper-case index letter from the result.
 */
package com.mob.zjy.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class StringHelper {

	/**
	 * Full pinyin of a string: each Chinese character becomes its lower-case pinyin without tone,
	 * any other character is kept as it is.
	 */
	public static String getPingYin(String src) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		StringBuilder sb = new StringBuilder();
		// A null src throws NullPointerException here.
		for (char c : src.toCharArray()) {
			String[] pinyin = null;
			try {
				// Characters pinyin4j cannot convert yield null and are copied unchanged; a
				// character with several readings uses only the first.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				sb.append(pinyin[0]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Upper-case first letter of the pinyin of the string, used as its index letter; "#" when
	 * the string does not start with a letter or a Chinese character.
	 */
	public static String getPinYinHeadChar(String str) {
		String pinyin = getPingYin(str);
		if (pinyin.length() > 0) {
			char c = Character.toUpperCase(pinyin.charAt(0));
			// Only A to Z pass, so a string starting with a digit or punctuation, or an empty one,
			// gives "#".
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}

}
