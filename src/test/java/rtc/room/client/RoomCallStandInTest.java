package rtc.room.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import rtc.room.client.connection.SignalingConnection;
import rtc.room.client.signaling.ConferenceClient;
import rtc.room.client.signaling.ConferenceError;
import rtc.room.client.signaling.ConferenceListener;
import rtc.room.client.signaling.ConferenceRoomEvent;
import rtc.room.client.signaling.RoomMessage;
import rtc.room.client.webrtc.PeerClient;
import rtc.room.client.webrtc.PeerConfig;
import rtc.room.client.webrtc.PeerEndpoint;

/** Two participants of one room, wired as the call screens wire the room client and the peer client. */
public class RoomCallStandInTest {
	private static final String URL = "https://room.test/room";

	/** One participant: publishes when asked, receives from a named sender, answers and candidates routed as the app does. */
	static class Participant implements ConferenceListener, PeerClient.PeerListener {
		final String user;
		final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
		final SignalingConnection connection = new SignalingConnection();
		final ConferenceClient room;
		PeerClient peer;
		volatile boolean publishing;
		int requestId = 100;

		Participant(String user) {
			this.user = user;
			connection.start();
			room = new ConferenceClient(connection, URL, this);
			peer = new PeerClient(new PeerConfig(PeerConfig.GraphicsApi.OPENGLES, PeerConfig.AudioCodec.OPUS, 0, PeerConfig.VideoCodec.VP8, 0,
					new PeerConfig.VideoFormat(640, 480, 3, 15.0), PeerConfig.CameraFacing.FRONT), null, null, this);
		}

		<T> T next(Class<T> type) throws InterruptedException {
			while (true) {
				Object event = events.poll(5, TimeUnit.SECONDS);
				assertNotNull(user + " waited for " + type.getSimpleName(), event);
				if (type.isInstance(event)) {
					return type.cast(event);
				}
			}
		}

		RoomMessage nextMessage(String method) throws InterruptedException {
			while (true) {
				RoomMessage message = next(RoomMessage.class);
				if (message.getMethod().equals(method)) {
					return message;
				}
			}
		}

		@Override
		public void onRoomConnected() {
			events.add("connected");
		}

		@Override
		public void onRoomDisconnected() {
		}

		@Override
		public void onError(ConferenceError error) {
			events.add(error);
		}

		@Override
		public void onRoomMessage(RoomMessage message) {
			if (message.getMethod().equals("iceCandidate")) {
				IceCandidate candidate = new IceCandidate(message.getParam("sdpMid").toString(),
						Integer.parseInt(message.getParam("sdpMLineIndex").toString()), message.getParam("candidate").toString());
				peer.addRemoteIceCandidate(candidate, message.getParam("endpointName").toString());
			}
			events.add(message);
		}

		@Override
		public void onRoomEvent(ConferenceRoomEvent event) {
			if (!event.getValues("sdpAnswer").isEmpty()) {
				peer.processAnswer(new SessionDescription(SessionDescription.Type.ANSWER, event.getValues("sdpAnswer").get(0)),
						event.getMethod() == ConferenceClient.ConferenceEventType.PUBLISH_VIDEO ? user : receivingFrom);
			}
			events.add(event);
		}

		volatile String receivingFrom;

		@Override
		public void onInitialized() {
			publishing = true;
			peer.generateOffer(user, true);
		}

		@Override
		public void onLocalOfferCreated(SessionDescription offer, PeerEndpoint endpoint) {
			if (endpoint.getId().equals(user)) {
				room.publishVideo(offer.description, false, ++requestId);
			} else {
				room.receiveVideoFrom(endpoint.getId(), "webcam", offer.description, ++requestId);
			}
		}

		@Override
		public void onIceCandidate(IceCandidate candidate, PeerEndpoint endpoint) {
			room.sendIceCandidate(endpoint.getId(), candidate.sdp, candidate.sdpMid, Integer.toString(candidate.sdpMLineIndex), requestId + 1);
		}

		@Override
		public void onRemoteStreamAdded(MediaStream stream, PeerEndpoint endpoint) {
			events.add(stream);
		}

		@Override
		public void onLocalAnswerCreated(SessionDescription answer, PeerEndpoint endpoint) {
		}

		@Override
		public void onIceStatusChanged(PeerConnection.IceConnectionState state, PeerEndpoint endpoint) {
		}

		@Override
		public void onRemoteStreamRemoved(MediaStream stream, PeerEndpoint endpoint) {
		}

		@Override
		public void onPeerError(String error) {
			events.add(new AssertionError(error));
		}

		@Override
		public void onDataChannel(DataChannel channel, PeerEndpoint endpoint) {
		}

		@Override
		public void onDataChannelStateChange(PeerEndpoint endpoint, DataChannel channel) {
		}

		@Override
		public void onBufferedAmountChange(long amount, PeerEndpoint endpoint, DataChannel channel) {
		}

		@Override
		public void onDataMessage(DataChannel.Buffer buffer, PeerEndpoint endpoint, DataChannel channel) {
		}
	}

	@Test
	public void twoParticipantsJoinPublishReceiveMessageAndLeave() throws Exception {
		Participant a = new Participant("7");
		Participant b = new Participant("9");
		a.room.connect();
		b.room.connect();
		a.next(String.class);
		b.next(String.class);

		a.room.joinRoom("7", "room-1", true, 1);
		assertTrue(a.next(ConferenceRoomEvent.class).getParticipants().isEmpty());
		b.room.joinRoom("9", "room-1", true, 1);
		ConferenceRoomEvent joined = b.next(ConferenceRoomEvent.class);
		assertEquals(ConferenceClient.ConferenceEventType.JOIN_ROOM, joined.getMethod());
		assertEquals(Boolean.FALSE, joined.getParticipants().get("7"));
		assertEquals("9", a.nextMessage("participantJoined").getParam("id"));

		// both publish; once a's media reaches the room, b hears of it and receives a's stream
		a.peer.initialize();
		b.peer.initialize();
		assertEquals("7", b.nextMessage("participantPublished").getParam("id"));
		assertEquals("9", a.nextMessage("participantPublished").getParam("id"));
		b.receivingFrom = "7";
		b.peer.generateOffer("7", false);
		MediaStream stream = b.next(MediaStream.class);
		assertEquals(1, stream.audioTracks.size());
		assertEquals(1, stream.videoTracks.size());

		a.room.sendMessage("room-1", "7", "7_1_0_0", 50);
		RoomMessage message = b.nextMessage("sendMessage");
		assertEquals("7", message.getParam("user"));
		assertEquals("7_1_0_0", message.getParam("message"));

		a.room.leaveRoom(1);
		assertEquals("7", b.nextMessage("participantLeft").getParam("name"));
		a.peer.close();
		b.peer.close();
		b.room.disconnect();
		a.connection.stop();
		b.connection.stop();
	}
}
