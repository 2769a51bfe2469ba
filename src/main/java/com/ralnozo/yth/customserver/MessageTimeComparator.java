/*
 * Orders chat messages by ascending timestamp for sorting.
 */
package com.ralnozo.yth.customserver;

import java.util.Comparator;

class MessageTimeComparator implements Comparator {
    final CustomServiceListDetail detail;

    MessageTimeComparator(CustomServiceListDetail detail) {
        this.detail = detail;
    }

    @Override
    public int compare(Object lhs, Object rhs) {

        return this.compareTime((ChatMessage) lhs, (ChatMessage) rhs);
    }


    public int compareTime(ChatMessage arg0, ChatMessage arg1) {
        try {
            long timestamp0 = arg0.getTimestamp();
            long timestamp1 = arg1.getTimestamp();
            // Timestamps 100 and 200 give -1, and 200 and 100 give 1; equal timestamps, or an
            // exception while reading them, give 0.
            if (timestamp0 != timestamp1) {
                return timestamp0 > timestamp1 ? 1 : -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
