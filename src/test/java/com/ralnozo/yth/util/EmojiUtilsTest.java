/*
 * Checks that parseEmoji leaves the text unchanged and puts an ImageSpan only over bracketed face
 * names it knows. Here [微笑] and [呲牙] become images, while [没有] stays plain text.
 */
package com.ralnozo.yth.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.robolectric.RuntimeEnvironment;

import com.ralnozo.yth.business.IMApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = IMApplication.class)
public class EmojiUtilsTest {

	@Test
	public void knownFaceTagsBecomeImagesAndOthersStayText() {
		Context context = RuntimeEnvironment.getApplication();
		Spanned text = (Spanned) EmojiUtils.parseEmoji(context, "你好[微笑][没有]x[呲牙]", true);
		assertEquals("你好[微笑][没有]x[呲牙]", text.toString());
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(2, text.getSpanStart(spans[0]));
		// The first span covers [微笑] from char 2 to 6, right after the two characters of 你好.
		assertEquals(6, text.getSpanEnd(spans[0]));
		assertEquals("[呲牙]", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
	}
}
