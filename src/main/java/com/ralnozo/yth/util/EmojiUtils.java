/*
 * Turns face tags in text into image spans taken from the application's face map; the characters
 * stay unchanged, only drawn as images.
 */
package com.ralnozo.yth.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.ralnozo.yth.business.IMApplication;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字中的表情标记（如“[微笑]”）换成 IMApplication 表情表里对应的图片。
 */
public class EmojiUtils {

	/**
	 * A tag is one to four non-bracket characters inside square brackets: "[微笑]" matches, while in
	 * "[[x]]" only the inner "[x]" matches.
	 */
	private static final Pattern FACE_TAG = Pattern.compile("\\[[^\\[\\]]{1,4}\\]");

	/**
	 * small 为 true 时表情与文字同高（输入框、消息），否则为两倍大。表里没有的标记保持原文。
	 */
	public static CharSequence parseEmoji(Context context, String text, boolean small) {
		SpannableString spannable = new SpannableString(text == null ? "" : text);
		IMApplication app = IMApplication.getInstance();
		Map<String, Integer> faces = app == null ? null : app.getFaceMap();
		if (faces == null || text == null)
			return spannable;
		// 20 or 40 dp in pixels, e.g. at density 2.0 a small face is 40 px square.
		int size = (int) (context.getResources().getDisplayMetrics().density * (small ? 20 : 40));
		Matcher m = FACE_TAG.matcher(text);
		while (m.find()) {
			Integer res = faces.get(m.group());
			if (res == null)
				continue;
			Drawable d = context.getResources().getDrawable(res);
			d.setBounds(0, 0, size, size);
			spannable.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
