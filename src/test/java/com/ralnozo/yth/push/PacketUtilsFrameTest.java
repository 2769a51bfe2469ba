/*
 * Checks how PacketUtils builds and splits text frames. A frame is a four-character code, then the
 * sender and receiver ids, each right-aligned in a slot 20 bytes wide, then the payload, with an
 * optional id list after a ∨ mark. Multi-frames drop an empty group slot, and a stream is split on
 * its marks.
 */
package com.ralnozo.yth.push;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PacketUtilsFrameTest {

	@Test
	public void framePadsIdsToTwentySlotsAndAppendsTheIdList() throws Exception {
		String frame = PacketUtils.buildFrame("0191", "12", "34", "tok", null);
		// The ids are padded with spaces on the left, so "12" becomes eighteen spaces then 12 at
		// index 4–24, and the payload starts at index 4 + 20 + 20 = 44.
		assertEquals("0191" + "                  12" + "                  34" + "tok", frame);
		assertEquals("12", PacketUtils.trimmedSubstringByBytes(frame, 4, 20));
		assertEquals("34", PacketUtils.trimmedSubstringByBytes(frame, 24, 20));
		assertEquals("tok", frame.substring(44));
		// 汉字占两格
		assertEquals(20, PacketUtils.getByteLength(PacketUtils.buildFrame("0110", "张三", "", "", null).substring(4, 22)));
		// A non-null list is added after ∨, and the frame before the mark stays the same.
		assertEquals(PacketUtils.buildFrame("0212", "1", "9", "", null) + "∨5,6", PacketUtils.buildFrame("0212", "1", "9", "", "5,6"));
	}

	@Test
	public void multiFrameLeavesOutAnEmptyGroupSoTheRoomFollowsTheSender() {
		String room = "0123456789abcdef0123456789abcdef";
		String withGroup = PacketUtils.buildMultiFrame("0412", "1", "", "77", room, "2,3");
		// With group 77 the 32-character room comes after the code, sender and group slots, at 4 +
		// 20 + 20 = 44 to 76.
		assertEquals(room, withGroup.substring(44, 76));
		assertEquals("2,3", withGroup.substring(withGroup.indexOf('∨') + 1));
		String noGroup = PacketUtils.buildMultiFrame("0512", "1", "4,5", "", room, "");
		// With an empty group the room moves up behind the sender, to 24–56. Here the list after ∨
		// is the third argument, 4,5, while the sixth is empty.
		assertEquals(room, noGroup.substring(24, 56));
		assertEquals("4,5", noGroup.substring(noGroup.indexOf('∨') + 1));
	}

	@Test
	public void splitDropsTheLeadingMarkAndEmptyParts() {
		// Both the empty piece before the first ぼ∨ and the empty one between two marks are
		// dropped, which leaves two frames.
		assertEquals(Arrays.asList("1100abc", "1999x"), PacketUtils.splitFrames("ぼ∨1100abcぼ∨ぼ∨1999x"));
		assertEquals(0, PacketUtils.splitFrames("").size());
	}
}
