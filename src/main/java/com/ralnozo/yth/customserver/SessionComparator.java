/*
 * Orders ChatMessage objects by comparing their getUserName strings lexicographically; a failure
 * inside the comparison, such as a null name, yields 0, so the pair counts as equal.
 */
package com.ralnozo.yth.customserver;

import java.util.Comparator;

class SessionComparator implements Comparator {
    final CustomServiceList list;

    SessionComparator(CustomServiceList list) {
        this.list = list;
    }

    public int compare(Object first, Object second) {
        return this.compareSessions((ChatMessage)first, (ChatMessage)second);
    }

    public int compareSessions(ChatMessage s1, ChatMessage s2) {
        int i = 0;

        try {
            i = s1.getUserName().compareTo(s2.getUserName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return i;
    }
}
