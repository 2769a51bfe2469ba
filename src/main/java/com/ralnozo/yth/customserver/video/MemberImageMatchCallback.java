/*
 * Puts a loaded bitmap into a member list ImageView only when the view still carries the tag the
 * load was started for.
 */
package com.ralnozo.yth.customserver.video;

import android.widget.ImageView;

import com.ralnozo.yth.customserver.photo.ImageLoader;

class MemberImageMatchCallback implements ImageLoader.BitmapReadyCallback {

	final MultSelectMemberActivity activity;

	MemberImageMatchCallback(MultSelectMemberActivity activity){
		this.activity=activity;
	}
	@Override
	public void onBitmapReady(ImageView view,
			final android.graphics.Bitmap bitmap, Object... data) {
		if (view == null || bitmap == null) {
			return;
		}

		// 因ImageView是重复使用的，此回调函数可能在tag被设置起新值时，重复被调用
		// 所以需要进此判断，确保取到的Bitmap与View代表的实体数据是一致的
		final String tag = (String) data[0];
		if (tag == null || !tag.equals((String) view.getTag())) {
			return;
		}

		view.setImageBitmap(bitmap);

	}

}
