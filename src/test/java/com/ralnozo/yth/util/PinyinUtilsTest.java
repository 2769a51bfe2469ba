/*
 * Initials come back upper-cased with other characters kept (李四a1 gives LSA1). Full pinyin is
 * lower-case with ü written v, and null gives "".
 */
package com.ralnozo.yth.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinyinUtilsTest {

	@Test
	public void initialsAndFullPinyinKeepOtherCharacters() {
		assertEquals("ZS", PinyinUtils.toInitials("张三"));
		assertEquals("LSA1", PinyinUtils.toInitials("李四a1"));
		assertEquals("zhangsan", PinyinUtils.toPinyin("张三"));
		assertEquals("lv", PinyinUtils.toPinyin("吕"));
		assertEquals("", PinyinUtils.toInitials(null));
	}
}
