/*
 * Exercises MessageStore on Robolectric's application context. setUp makes user 1 the current
 * AccountStore account before it builds the store. The save helper wraps messages in a ChatSession
 * whose unread count is the number of messages not flagged sendSuccess, and the save must succeed.
 * The tests cover reading back per chat and per group, counts, reading since a timestamp and
 * marking as read. They also cover deleting by token, by date, by chat and all, and keeping a
 * file's download state and paths on its message.
 */
package com.ralnozo.yth.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.ChatSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDatabaseTest {

	private MessageStore store;

	@Before
	public void setUp() {
		UserInfo me = new UserInfo();
		me.setId("1");
		AccountStore.setCurrent(me);
		store = new MessageStore(RuntimeEnvironment.getApplication());
	}

	/**
	 * The date string goes into userName and the mine flag into sendSuccess. deleteBefore later
	 * matches messages by that date string.
	 */
	private static ChatMessage message(String token, String date, long time, boolean mine, String text) {
		ChatMessage m = new ChatMessage();
		m.setToken(token);
		m.setUserName(date);
		m.setTimestamp(time);
		m.setSendSuccess(mine);
		m.setMessageText(text);
		return m;
	}

	private void save(int id, boolean group, ChatMessage... messages) {
		ChatSession s = new ChatSession(group);
		s.setUserId(id);
		s.setNickName("会话" + id);
		s.getMessages().addAll(java.util.Arrays.asList(messages));
		// Each message not flagged sendSuccess adds one unread. In the first test chat 7 gets 1
		// (b) and group 8 gets 1 (g).
		for (ChatMessage m : messages)
			if (!m.getSendSuccess())
				s.setUnreadCount(s.getUnreadCount() + 1);
		assertTrue(store.saveMessage(s));
	}

	@Test
	public void savedMessagesComeBackPerChatInTimeOrderWithUnreadCounts() {
		// The messages are saved newest first (b at time 2, then a at time 1), so the following
		// checks show that reading sorts them by time.
		save(7, false, message("b", "2024-01-02 10:00:00", 2, false, "second"), message("a", "2024-01-01 10:00:00", 1, true, "first"));
		save(8, true, message("g", "2024-01-03 10:00:00", 3, false, "group"));
		List<ChatSession> chat = store.queryMessages("7", false);
		assertEquals(1, chat.size());
		assertEquals("会话7", chat.get(0).getNickName());
		// "first" (a, time 1) comes back ahead of b even though it was saved second.
		assertEquals("first", chat.get(0).getMessages().get(0).getMessageText());
		// queryText gives the token of the newest message in chat 7, b.
		assertEquals("b", store.queryText("7", false));
		assertEquals(1, store.countMessages("7", false));
		// The total is 2: the one unread in chat 7 plus the one in group 8.
		assertEquals(2, store.countAllMessages());
		assertEquals(java.util.Arrays.asList("a", "b"), store.queryMessageIds("7", false));
		// Messages have times 1 and 2. A bound of 2 returns only b, so a message at exactly the
		// given time is included.
		assertEquals(1, store.queryMessagesSince("7", 2, false).get(0).getMessages().size());
		assertEquals(2, store.queryAllMessages().size());
		store.markRead("7");
		// After chat 7 is marked read, only group 8's message is still unread.
		assertEquals(1, store.countAllMessages());
		ChatSession group = store.queryMessages("8", true).get(0);
		group.setUnreadCount(0);
		store.saveMessage(group); // 会话已读后保存，其消息都记为已读
		assertEquals(0, store.countAllMessages());
		assertEquals(0, store.queryMessages("8", false).size()); // 群 8 不是单聊 8
	}

	@Test
	public void deletesByToken_date_chatAndAll() {
		save(7, false, message("a", "2024-01-01 10:00:00", 1, true, "x"), message("b", "2024-01-05 10:00:00", 5, true, "y"));
		save(9, false, message("c", "2024-01-06 10:00:00", 6, true, "z"));
		assertTrue(store.exists("a"));
		// Message a, whose date equals the bound exactly, is removed, so the bound is inclusive.
		store.deleteBefore("2024-01-01 10:00:00");
		assertFalse(store.exists("a"));
		store.deleteMessage("b");
		assertFalse(store.exists("b"));
		// Deleting the whole single chat 9 also removes its message c.
		store.deleteSession("9", false);
		assertFalse(store.exists("c"));
		save(9, false, message("d", "2024-01-07 10:00:00", 7, true, "w"));
		store.removeByKey("");
		assertEquals(0, store.queryAllMessages().size());
	}

	@Test
	public void downloadStateAndLinkAreKeptOnTheMessage() {
		ChatMessage file = message("f", "2024-01-01 10:00:00", 1, false, "");
		// Type 4 marks a file message. The later saveSetting and saveLink write their values onto
		// this message by its token f.
		file.setMessageType(4);
		save(7, false, file);
		store.saveSetting("f", 3, "/sdcard/IM/cache/x.doc");
		store.saveLink("f", "", "/sdcard/IM/image/y.jpg1");
		ChatMessage back = store.queryMessages("7", false).get(0).getMessages().get(0);
		// saveSetting keeps its number in subType and its path in shareTitle, and saveLink keeps
		// its last argument in localPath.
		assertEquals(3, back.getSubType());
		assertEquals("/sdcard/IM/cache/x.doc", back.getShareTitle());
		assertEquals("/sdcard/IM/image/y.jpg1", back.getLocalPath());
	}
}
