/*
 * Tracks which emoji page is showing by copying the selected pager index into the detail screen's
 * facePage, which EmojiItemClickListener uses to offset grid positions.
 */
package com.ralnozo.yth.customserver;

import android.support.v4.view.ViewPager;

class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {
   final CustomServiceListDetail detail;

   EmojiPageChangeListener(CustomServiceListDetail detail) {
      this.detail = detail;
   }

   @Override
   public void onPageScrollStateChanged(int arg0) {
   }

   @Override
   public void onPageScrolled(int arg0, float arg1, int arg2) {
   }

   @Override
   public void onPageSelected(int index) {
      this.detail.facePage = index;
   }
}
