/*
 * Converts Chinese text to pinyin through one shared pinyin4j output format. toPinyin and
 * toInitials both walk the text char by char and use pinyinOf for each one, keeping any char it
 * cannot convert.
 */
package com.ralnozo.yth.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音（pinyin4j）。多音字取第一个读音；非汉字原样保留。
 */
public class PinyinUtils {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// Lowercase, toneless, and ü written as v.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** 全拼，小写，例如“张三”→“zhangsan”。 */
	public static String toPinyin(String text) {
		StringBuilder sb = new StringBuilder();
		if (text == null)
			return "";
		for (char c : text.toCharArray()) {
			String py = pinyinOf(c);
			sb.append(py != null ? py : String.valueOf(c));
		}
		return sb.toString();
	}

	/** 首字母，大写，例如“张三abc”→“ZSABC”。 */
	public static String toInitials(String text) {
		StringBuilder sb = new StringBuilder();
		if (text == null)
			return "";
		for (char c : text.toCharArray()) {
			String py = pinyinOf(c);
			// Non-Chinese chars stay whole, and the final toUpperCase also capitalises them.
			sb.append(py != null ? py.charAt(0) : c);
		}
		return sb.toString().toUpperCase();
	}

	private static String pinyinOf(char c) {
		// Only the basic CJK ideograph range 0x4E00–0x9FA5 is converted; any other char returns
		// null.
		if (c < 0x4E00 || c > 0x9FA5)
			return null;
		try {
			String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			// Null or empty results and conversion errors all fall back to null.
			return all != null && all.length > 0 ? all[0] : null;
		} catch (Exception e) {
			return null;
		}
	}
}
