/*
 * Orders UserInfo objects by pinyin with String.compareTo, putting null pinyin first; arguments
 * that aren't UserInfo throw ClassCastException from compare.
 */
package com.ralnozo.yth.accounts.model;

import java.util.Comparator;

class PinyinComparator implements Comparator {
    PinyinComparator() {
    }

    public int compare(Object object, Object object2) {
        return compareByPinyin((UserInfo) object, (UserInfo) object2);
    }

    public int compareByPinyin(UserInfo user1, UserInfo user2) {
        try {
            if (user1.getPinyin() == null || user2.getPinyin() == null) {
                // E.g. null vs "li" gives -1, "li" vs null gives 1, two nulls give 0.
                return user1.getPinyin() == null ? (user2.getPinyin() == null ? 0 : -1) : 1;
            }
            return user1.getPinyin().compareTo(user2.getPinyin());
        } catch (Exception e) {
            // A null user throws above and lands here, so it is logged and counted as equal.
            e.printStackTrace();
            return 0;
        }
    }
}
