package com.ralnozo.yth.contacts.model;

import java.util.Locale;

/**
 * 手机通讯录联系人
 */
public class PhoneContact {
	private int contactId;
	private String name;
	private String phone;
	private String fullPinyin;
	private String initials;

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setFullPinyin(String fullPinyin) {
		this.fullPinyin = fullPinyin;
	}

	public void setInitials(String initials) {
		this.initials = initials;
	}

	/**
	 * Contacts are sorted by their full pinyin, ignoring case.
	 */
	public String getSortKey() {
		return fullPinyin == null ? null : fullPinyin.toLowerCase(Locale.ROOT);
	}

	/**
	 * The first letter of the sort key, upper-cased, or "#" when it is not a letter.
	 */
	public String getLetter() {
		String key = getSortKey();
		if (key != null && key.length() > 0) {
			char ch = Character.toUpperCase(key.charAt(0));
			if (ch >= 'A' && ch <= 'Z') {
				return String.valueOf(ch);
			}
		}
		return "#";
	}

	/**
	 * Matches the name, the number, the full pinyin or the initials, ignoring case.
	 */
	public boolean matches(String key) {
		String lower = key.toLowerCase(Locale.ROOT);
		return contains(name, lower) || contains(phone, lower)
				|| contains(fullPinyin, lower) || contains(initials, lower);
	}

	private static boolean contains(String text, String lower) {
		return text != null && text.toLowerCase(Locale.ROOT).contains(lower);
	}
}
