package com.ralnozo.yth.customserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnozo.yth.Backend;
import com.ralnozo.yth.MainActivity;
import com.ralnozo.yth.R;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.business.ImageUploader;
import com.ralnozo.yth.customserver.audio.MultAudioChatActivity;
import com.ralnozo.yth.customserver.audio.MultAudioSelectMemberActivity;
import com.ralnozo.yth.customserver.audio.SingleAudioChatActivity;
import com.ralnozo.yth.customserver.audio.SingleDealAudioRequestActivity;
import com.ralnozo.yth.customserver.video.MultSelectMemberActivity;
import com.ralnozo.yth.customserver.video.MultVidoeChatActivity;
import com.ralnozo.yth.customserver.video.SingleVidoeChatActivity;
import com.ralnozo.yth.group.GroupStore;
import com.ralnozo.yth.customserver.allchat.MultAllAudioChatActivity;
import com.ralnozo.yth.customserver.allchat.MultAllSelectMemberActivity;
import com.ralnozo.yth.customserver.allchat.MultAllVideoChatActivity;
import com.ralnozo.yth.accounts.model.UserInfo;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.push.PacketUtils;
import com.ralnozo.yth.push.PushService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import rtc.room.client.connection.SignalingConnection;
import rtc.room.client.signaling.ConferenceClient;
import rtc.room.client.signaling.ConferenceError;
import rtc.room.client.signaling.ConferenceListener;
import rtc.room.client.signaling.ConferenceRoomEvent;
import rtc.room.client.signaling.RoomMessage;
import rtc.room.client.webrtc.PeerClient;
import rtc.room.client.webrtc.PeerConfig;
import rtc.room.client.webrtc.PeerEndpoint;

/**
 * The call jobs between two users. The app is 张三 (10001); 李四 (10002) is the test: a plain relay
 * client and the HTTP endpoints, and where the call needs media, a stand-in org.webrtc connection used
 * as his phone's PeerSession would use it. Under Robolectric SystemClock.sleep returns at once (it only
 * moves the fake clock), which would run the app's 31 s ring timeout at once; the app's own waits run
 * on background threads, so the test lets those sleeps take their real time.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {
	private Socket peer;
	private String peerId;
	private final ByteArrayOutputStream peerIn = new ByteArrayOutputStream();
	private Object clockListener;
	private Method removeClockListener;

	@Before
	public void startBackend() throws Exception {
		Backend.start();
		logOut();
		realSleepsOffTheMainThread();
	}

	@After
	public void stopAll() throws Exception {
		if (peer != null)
			peer.close();
		Backend.stop();
		logOut();
		removeClockListener.invoke(null, clockListener);
	}

	/** Background threads' SystemClock.sleep waits as long as it moves the clock. */
	private void realSleepsOffTheMainThread() throws Exception {
		Class<?> clock = Class.forName("org.robolectric.shadows.ShadowPausedSystemClock");
		Class<?> listener = Class.forName("org.robolectric.shadows.ShadowPausedSystemClock$Listener");
		final Thread main = Thread.currentThread();
		clockListener = Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] { listener }, (p, m, a) -> {
			if (m.getName().equals("equals"))
				return p == a[0];
			if (m.getName().equals("hashCode"))
				return System.identityHashCode(p);
			if (m.getName().equals("onClockAdvanced") && Thread.currentThread() != main)
				Thread.sleep(((Duration) a[0]).toMillis());
			return m.getName().equals("toString") ? "real sleeps" : null;
		});
		Method add = clock.getDeclaredMethod("addListener", listener);
		add.setAccessible(true);
		add.invoke(null, clockListener);
		removeClockListener = clock.getDeclaredMethod("removeListener", listener);
		removeClockListener.setAccessible(true);
	}

	private void logOut() throws Exception {
		BaseActivity.clearAllData(RuntimeEnvironment.getApplication());
		Robolectric.buildService(PushService.class).destroy();
	}

	/** 张三 logs in on the app, with the main screen up and its push link open. */
	private MainActivity appLogsIn() throws Exception {
		Backend.login("13800000001", "111111");
		MainActivity main = Backend.open(MainActivity.class);
		Backend.until("push link", 10000, () -> linksOf("10001") == 1);
		return main;
	}

	/** 李四's phone: logged in over HTTP, says hello on the relay. */
	private void peerOnRelay() throws Exception {
		peerOnRelay("13800000002", "222222", "10002");
	}

	/** Another user's phone on the relay; the peer* helpers then act for that user. */
	private void peerOnRelay(String login, String password, String id) throws Exception {
		peerId = id;
		peerIn.reset();
		String token = new JSONObject(ApiClient.fetchApi("Home/DoLogin?login=" + login + "&password=" + password))
				.getJSONObject("options").getString("Token");
		peer = new Socket("127.0.0.1", Backend.server.relayPort());
		peer.setSoTimeout(20);
		peerSends("0000", "", token);
	}

	private void peerSends(String code, String to, String payload) throws Exception {
		peer.getOutputStream().write((PacketUtils.buildFrame(code, peerId, to, payload, null) + "\n").getBytes("UTF-8"));
		peer.getOutputStream().flush();
	}

	/** Waits for the frame with the given start on 李四's link. */
	private String peerFrame(final String start) throws Exception {
		return Backend.until("frame " + start, 10000, () -> {
			InputStream in = peer.getInputStream();
			byte[] buf = new byte[4096];
			try {
				for (int n; (n = in.read(buf)) > 0;)
					peerIn.write(buf, 0, n);
			} catch (SocketTimeoutException e) {
			}
			for (String f : PacketUtils.splitFrames(new String(peerIn.toByteArray(), "UTF-8")))
				if (f.startsWith(start))
					return f;
			return null;
		});
	}

	private static int linksOf(String userId) throws Exception {
		Object relay = Backend.state("relay");
		Field f = relay.getClass().getDeclaredField("conns");
		f.setAccessible(true);
		int n = 0;
		for (Object c : (List<?>) f.get(relay)) {
			Field u = c.getClass().getDeclaredField("user");
			u.setAccessible(true);
			if (userId.equals(u.get(c)))
				n++;
		}
		return n;
	}

	private static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		throw new NoSuchFieldException(name);
	}

	/** Opens 张三's chat with 李四 as the chat list does. */
	private static CustomServiceListDetail openChat() {
		return Backend.launch(CustomServiceListDetail.class, new Intent(RuntimeEnvironment.getApplication(), CustomServiceListDetail.class)
				.putExtra("userid", 10002).putExtra("toNickName", "李四").putExtra("isGroupChat", false)).get();
	}

	/**
	 * 李四's media side: answers the caller's stored offer with a stand-in connection and stores the
	 * answer ("description|candidate|…", type 1) as the app's PeerSession does, then says so (0351/0311).
	 */
	private static class Phone implements PeerConnection.Observer, SdpObserver {
		final PeerConnection pc = new PeerConnectionFactory().createPeerConnection(new ArrayList<PeerConnection.IceServer>(),
				new MediaConstraints(), this);
		String signal = "";
		volatile PeerConnection.IceConnectionState state;

		void answer(String callId) throws Exception {
			JSONArray list = Backend.until("offer", 10000, () -> {
				JSONArray l = new JSONObject(ApiClient.fetchApi("Home/SelectGroupVideoInfoList?gid=" + callId + "&fuserid=10002"))
						.getJSONArray("list");
				return l.length() > 0 ? l : null;
			});
			String[] signals = Uri.decode(list.getJSONObject(0).getString("strText")).split("[|]");
			JSONObject offer = new JSONObject(signals[0]);
			pc.setRemoteDescription(this, new SessionDescription(SessionDescription.Type.fromCanonicalForm(offer.getString("type")),
					offer.getString("sdp")));
			pc.createAnswer(this, new MediaConstraints());
			for (int i = 1; i < signals.length; i++) {
				JSONObject c = new JSONObject(signals[i]);
				pc.addIceCandidate(new IceCandidate(c.getString("id"), c.getInt("label"), c.getString("candidate")));
			}
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("gid", callId));
			params.add(new BasicNameValuePair("userid", "10002"));
			params.add(new BasicNameValuePair("fuserid", "10001"));
			params.add(new BasicNameValuePair("type", "1"));
			params.add(new BasicNameValuePair("strtext", Uri.encode(signal)));
			assertTrue(new JSONObject(ImageUploader.postForm("Home/DoInsertGroupVideoInfo", params)).getBoolean("flag"));
		}

		public void onCreateSuccess(SessionDescription sdp) {
			try {
				signal = new JSONObject().put("type", sdp.type.canonicalForm()).put("sdp", sdp.description).toString();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			pc.setLocalDescription(this, sdp);
		}

		public void onIceCandidate(IceCandidate c) {
			try {
				signal += "|" + new JSONObject().put("type", "candidate").put("label", c.sdpMLineIndex).put("id", c.sdpMid)
						.put("candidate", c.sdp);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}

		public void onIceConnectionChange(PeerConnection.IceConnectionState s) {
			state = s;
		}

		public void onSetSuccess() {
		}

		public void onCreateFailure(String error) {
			throw new AssertionError(error);
		}

		public void onSetFailure(String error) {
			throw new AssertionError(error);
		}

		public void onSignalingChange(PeerConnection.SignalingState s) {
		}

		public void onIceConnectionReceivingChange(boolean receiving) {
		}

		public void onIceGatheringChange(PeerConnection.IceGatheringState s) {
		}

		public void onAddStream(MediaStream stream) {
		}

		public void onRemoveStream(MediaStream stream) {
		}

		public void onDataChannel(DataChannel channel) {
		}

		public void onRenegotiationNeeded() {
		}
	}

	/**
	 * 李四's phone in a multi-person call: the room client and peer client wired as the call screens
	 * wire them (join, publish his media, answers and candidates routed to the publishing connection).
	 */
	private static class Member implements ConferenceListener, PeerClient.PeerListener {
		final SignalingConnection connection = new SignalingConnection();
		final ConferenceClient room;
		final PeerClient media;
		final List<String> published = new CopyOnWriteArrayList<String>();
		volatile boolean joined;
		int requestId = 100;

		Member() {
			connection.start();
			room = new ConferenceClient(connection, AppConfig.roomUrl, this);
			media = new PeerClient(new PeerConfig(PeerConfig.GraphicsApi.OPENGLES, PeerConfig.AudioCodec.OPUS, 0, PeerConfig.VideoCodec.VP8, 0,
					new PeerConfig.VideoFormat(640, 480, 3, 15.0), PeerConfig.CameraFacing.FRONT), null, null, this);
		}

		void leave() {
			room.leaveRoom(1);
			media.close();
			room.disconnect();
			connection.stop();
		}

		public void onRoomConnected() {
		}

		public void onRoomDisconnected() {
		}

		public void onError(ConferenceError error) {
			throw new AssertionError(error.toString());
		}

		public void onRoomMessage(RoomMessage message) {
			if (message.getMethod().equals("participantPublished"))
				published.add(message.getParam("id").toString());
			if (message.getMethod().equals("iceCandidate"))
				media.addRemoteIceCandidate(new IceCandidate(message.getParam("sdpMid").toString(),
						Integer.parseInt(message.getParam("sdpMLineIndex").toString()), message.getParam("candidate").toString()), "10002");
		}

		public void onRoomEvent(ConferenceRoomEvent event) {
			if (event.getMethod() == ConferenceClient.ConferenceEventType.JOIN_ROOM) {
				for (Map.Entry<String, Boolean> p : event.getParticipants().entrySet())
					if (p.getValue())
						published.add(p.getKey());
				joined = true;
			}
			if (!event.getValues("sdpAnswer").isEmpty())
				media.processAnswer(new SessionDescription(SessionDescription.Type.ANSWER, event.getValues("sdpAnswer").get(0).toString()), "10002");
		}

		public void onInitialized() {
			media.generateOffer("10002", true);
		}

		public void onLocalOfferCreated(SessionDescription offer, PeerEndpoint endpoint) {
			room.publishVideo(offer.description, false, ++requestId);
		}

		public void onIceCandidate(IceCandidate candidate, PeerEndpoint endpoint) {
			room.sendIceCandidate(endpoint.getId(), candidate.sdp, candidate.sdpMid, Integer.toString(candidate.sdpMLineIndex), requestId + 1);
		}

		public void onLocalAnswerCreated(SessionDescription answer, PeerEndpoint endpoint) {
		}

		public void onIceStatusChanged(PeerConnection.IceConnectionState state, PeerEndpoint endpoint) {
		}

		public void onRemoteStreamAdded(MediaStream stream, PeerEndpoint endpoint) {
		}

		public void onRemoteStreamRemoved(MediaStream stream, PeerEndpoint endpoint) {
		}

		public void onPeerError(String error) {
			throw new AssertionError(error);
		}

		public void onDataChannel(DataChannel channel, PeerEndpoint endpoint) {
		}

		public void onDataChannelStateChange(PeerEndpoint endpoint, DataChannel channel) {
		}

		public void onBufferedAmountChange(long amount, PeerEndpoint endpoint, DataChannel channel) {
		}

		public void onDataMessage(DataChannel.Buffer buffer, PeerEndpoint endpoint, DataChannel channel) {
		}
	}

	private static String callIdOf(String frame) throws Exception {
		return PacketUtils.trimmedSubstringByBytes(frame, 44, 32).trim();
	}

	/**
	 * One-to-one call from the chat's call button: 李四's phone rings (code 0x10 with the call id), he
	 * accepts (answers the stored offer, code 0x11), the app's connection takes the answer and connects
	 * and the screen counts the call's time; 张三 hangs up, 李四 gets code 0x13 and the screen closes.
	 */
	private void callFromTheChat(int button, Class<? extends Activity> screen, String code, String sessions, Callable<String> callId)
			throws Exception {
		peerOnRelay();
		appLogsIn();
		openChat().findViewById(button).performClick();
		final Activity call = Backend.open(screen);

		String ring = peerFrame("1" + code + "0");
		assertEquals("10001", PacketUtils.trimmedSubstringByBytes(ring, 4, 20).trim());
		assertEquals(callId.call(), callIdOf(ring));
		Phone phone = new Phone();
		phone.answer(callIdOf(ring));
		peerSends("0" + code + "1", "10001", callIdOf(ring));
		assertEquals(PeerConnection.IceConnectionState.CONNECTED, phone.state);

		final Object session = ((List<?>) field(call, sessions)).get(0);
		Backend.until("connected", 10000,
				() -> ((PeerConnection) field(session, "peerConnection")).iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED);
		final TextView time = (TextView) call.findViewById(R.id.time_text);
		Backend.until("call time", 10000, () -> time.getText().toString().matches("00:0[1-9]"));

		Backend.until("hang-up button", 10000, () -> call.findViewById(R.id.single_video_close).hasOnClickListeners());
		call.findViewById(R.id.single_video_close).performClick();
		assertEquals(callIdOf(ring), callIdOf(peerFrame("1" + code + "3")));
		Backend.until("closed", 10000, call::isDestroyed);
	}

	@Test
	public void audioCallFromTheChatRingsConnectsAndHangsUp() throws Exception {
		callFromTheChat(R.id.custom_service_detail_bottom_audio_call, SingleAudioChatActivity.class, "35", "participants",
				() -> SingleAudioChatActivity.callId);
	}

	@Test
	public void incomingAudioCallRefused() throws Exception {
		peerOnRelay();
		appLogsIn();
		String callId = "c0ffee00c0ffee00c0ffee00c0ffee00";
		peerSends("0350", "10001", callId);

		// the push service opens the call screen, which opens the request screen naming 李四
		Backend.open(SingleAudioChatActivity.class);
		Activity request = Backend.open(SingleDealAudioRequestActivity.class);
		assertEquals("李四", ((TextView) request.findViewById(R.id.deal_video_nickname)).getText().toString());
		request.findViewById(R.id.deal_video_refuse_linearLayout).performClick();
		assertEquals(callId, callIdOf(peerFrame("1352")));
		Backend.until("request closed", 10000, request::isDestroyed);
	}

	@Test
	public void videoCallFromTheChatRingsConnectsAndHangsUp() throws Exception {
		callFromTheChat(R.id.custom_service_detail_bottom_video_call, SingleVidoeChatActivity.class, "31", "peers",
				() -> SingleVidoeChatActivity.callId);
	}

	@Test
	public void multiPersonAudioCallJoinsTheRoomWithThePickedFriend() throws Exception {
		peerOnRelay();
		appLogsIn();
		// 张三 picks 李四 in the member picker (the audio call's, as its invite button opens it) and confirms
		MultAllSelectMemberActivity picker = Backend.launch(MultAllSelectMemberActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MultAllSelectMemberActivity.class).putExtra("isAudioChat", true)).get();
		pick(picker, "visibleMembers");
		MultAllAudioChatActivity call = Backend.open(MultAllAudioChatActivity.class);

		// 李四 is invited to the room (1550 with the room id), joins it and publishes
		String invite = peerFrame("1550");
		assertEquals("10001", PacketUtils.trimmedSubstringByBytes(invite, 4, 20).trim());
		String roomId = PacketUtils.trimmedSubstringByBytes(invite, 24, 32).trim();
		assertEquals(MultAllAudioChatActivity.roomId, roomId);
		meetInTheRoom(roomId, call, () -> MultAllAudioChatActivity.publishedParticipants);
	}

	@Test
	public void oneMoreInvitedIntoARunningMultiPersonCall() throws Exception {
		peerOnRelay();
		appLogsIn();
		pick(Backend.launch(MultAllSelectMemberActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MultAllSelectMemberActivity.class).putExtra("isAudioChat", true)).get(), "visibleMembers");
		MultAllAudioChatActivity call = Backend.open(MultAllAudioChatActivity.class);
		String roomId = PacketUtils.trimmedSubstringByBytes(peerFrame("1550"), 24, 32).trim();

		// 王五's phone is on the relay too; 张三 taps the call's invite button, picks 王五 and confirms
		Socket li4 = peer;
		try {
			peerOnRelay("13800000003", "333333", "10003");
			call.findViewById(R.id.single_video_invite).performClick();
			pick(Backend.open(MultAllSelectMemberActivity.class), "visibleMembers", "10003");
			String invite = peerFrame("1554");
			assertEquals("10001", PacketUtils.trimmedSubstringByBytes(invite, 4, 20).trim());
			assertEquals(roomId, PacketUtils.trimmedSubstringByBytes(invite, 24, 32).trim());
		} finally {
			li4.close();
		}
	}

	/** 李四 joins the room and publishes: each sees the other published, the app receives him and counts the time. */
	private static void meetInTheRoom(String roomId, Activity call, Callable<Map<String, Boolean>> appSees) throws Exception {
		final Member li4 = new Member();
		try {
			li4.room.connect();
			Backend.until("room connected", 10000, li4.room::isConnected);
			li4.room.joinRoom("10002", roomId, true, 1);
			Backend.until("joined", 10000, () -> li4.joined);
			li4.media.initialize();
			Backend.until("张三 published", 10000, () -> li4.published.contains("10001"));
			Backend.until("李四 published", 10000, () -> appSees.call().containsKey("10002"));
			final TextView time = (TextView) call.findViewById(R.id.time_text);
			Backend.until("call time", 10000, () -> time.getText().toString().matches("00:0[1-9]"));
		} finally {
			li4.leave();
		}
	}

	@Test
	public void groupVideoCallFromTheGroupChat() throws Exception {
		peerOnRelay();
		appLogsIn();
		// 张三 taps the video call in the group chat, picks 李四 among the members and confirms
		tapInTheGroupChat(R.id.custom_service_detail_bottom_video_call);
		MultSelectMemberActivity picker = Backend.open(MultSelectMemberActivity.class);
		pick(picker, "displayedMembers");
		MultVidoeChatActivity call = Backend.open(MultVidoeChatActivity.class);

		// 李四 is invited (1410: group id, room id), joins the room and publishes
		String invite = peerFrame("1410");
		assertEquals("10001", PacketUtils.trimmedSubstringByBytes(invite, 4, 20).trim());
		assertEquals("20001", PacketUtils.trimmedSubstringByBytes(invite, 24, 20).trim());
		String roomId = PacketUtils.trimmedSubstringByBytes(invite, 44, 32).trim();
		assertEquals(MultVidoeChatActivity.roomId, roomId);
		meetInTheRoom(roomId, call, () -> MultVidoeChatActivity.publishedStats);
		// the invite is not sent back to 张三: his call still lists 李四
		assertTrue(MultVidoeChatActivity.inviteIds, MultVidoeChatActivity.inviteIds.contains("10002"));
	}

	@Test
	public void groupVideoCallMuteTappedBeforeTheRoomAnswersWorksLater() throws Exception {
		appLogsIn();
		tapInTheGroupChat(R.id.custom_service_detail_bottom_video_call);
		pick(Backend.open(MultSelectMemberActivity.class), "displayedMembers");
		// the call screen comes up (its resume asks the room in); the room's answer waits on the main thread
		ActivityController<MultVidoeChatActivity> screen = Robolectric.buildActivity(MultVidoeChatActivity.class,
				Backend.started(MultVidoeChatActivity.class)).create().start().postCreate(null).resume();
		MultVidoeChatActivity call = screen.get();
		try {
			// 张三 taps mute before his media exists, then again once it is up: that tap mutes him
			assertNull(field(call, "webRtcClient"));
			call.findViewById(R.id.enable_audio).performClick();
			screen.visible().topActivityResumed(true);
			final PeerClient media = Backend.until("media", 10000, () -> (PeerClient) field(call, "webRtcClient"));
			Backend.until("audio on", 10000, media::isAudioEnabled);
			call.findViewById(R.id.enable_audio).performClick();
			assertFalse("still not muted", media.isAudioEnabled());
		} finally {
			screen.pause().stop().destroy();
		}
	}

	@Test
	public void groupAudioCallFromTheGroupChat() throws Exception {
		peerOnRelay();
		appLogsIn();
		// 张三 taps the audio call in the group chat, picks 李四 among the members and confirms
		tapInTheGroupChat(R.id.custom_service_detail_bottom_audio_call);
		pick(Backend.open(MultAudioSelectMemberActivity.class), "displayMembers");
		MultAudioChatActivity call = Backend.open(MultAudioChatActivity.class);

		// 李四 is invited (1450: group id, room id), joins the room and publishes
		String invite = peerFrame("1450");
		assertEquals("20001", PacketUtils.trimmedSubstringByBytes(invite, 24, 20).trim());
		String roomId = PacketUtils.trimmedSubstringByBytes(invite, 44, 32).trim();
		assertEquals(MultAudioChatActivity.roomId, roomId);
		meetInTheRoom(roomId, call, () -> MultAudioChatActivity.joinedParticipants);
	}

	@Test
	public void multiPersonVideoCallFromTheMainMenu() throws Exception {
		peerOnRelay();
		MainActivity main = appLogsIn();
		// 张三 opens the top-right menu, taps the multi-person call, picks 李四 and confirms
		main.findViewById(R.id.btn_right).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.main_top_chat).performClick();
		pick(Backend.open(MultAllSelectMemberActivity.class), "visibleMembers");
		MultAllVideoChatActivity call = Backend.open(MultAllVideoChatActivity.class);

		// 李四 is invited (1510 with the room id), joins the room and publishes
		String invite = peerFrame("1510");
		assertEquals("10001", PacketUtils.trimmedSubstringByBytes(invite, 4, 20).trim());
		String roomId = PacketUtils.trimmedSubstringByBytes(invite, 24, 32).trim();
		assertEquals(MultAllVideoChatActivity.roomId, roomId);
		meetInTheRoom(roomId, call, () -> MultAllVideoChatActivity.participantsMap);
	}

	/** Waits for the groups, opens 项目组's chat and taps the given button in it. */
	private static void tapInTheGroupChat(int button) throws Exception {
		Backend.until("groups", 10000, () -> GroupStore.findGroupById("20001") != null);
		Backend.launch(CustomServiceListDetail.class, new Intent(RuntimeEnvironment.getApplication(), CustomServiceListDetail.class)
				.putExtra("userid", 20001).putExtra("toNickName", "项目组").putExtra("isGroupChat", true)).get()
				.findViewById(button).performClick();
	}

	/** Ticks 李四 in a member picker's list and taps confirm. */
	private static void pick(Activity picker, String shown) throws Exception {
		pick(picker, shown, "10002");
	}

	private static void pick(Activity picker, String shown, String id) throws Exception {
		List<?> members = (List<?>) field(picker, shown);
		int li = -1;
		for (int i = 0; i < members.size(); i++)
			if (((UserInfo) members.get(i)).getId().equals(id))
				li = i;
		ListView list = (ListView) picker.findViewById(R.id.contact_list);
		list.performItemClick(list, li, li);
		picker.findViewById(R.id.group_select_confirm_textview).performClick();
	}
}
