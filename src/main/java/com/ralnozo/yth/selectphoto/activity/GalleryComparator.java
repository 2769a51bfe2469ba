/*
 * Sorts PhotoItem objects larger date value first, as GalleryActivity does when merging all
 * albums.
 */
package com.ralnozo.yth.selectphoto.activity;

import com.ralnozo.yth.selectphoto.data.PhotoItem;

import java.util.Comparator;

class GalleryComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        return compareDate((PhotoItem)arg0, (PhotoItem)arg1);
    }

    public int compareDate(PhotoItem p1, PhotoItem p2) {
        int res = 0;
        try {
            // Reversed compare: dates 5 and 9 give 9.compareTo(5) > 0, so the 9 item sorts first;
            // a date that does not parse as an int counts as equal.
            res = Integer.valueOf(String.valueOf(p2.date)).compareTo(Integer.valueOf(String.valueOf(p1.date)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    final GalleryActivity activity;
    GalleryComparator(GalleryActivity activity){
        this.activity=activity;
    }
}
