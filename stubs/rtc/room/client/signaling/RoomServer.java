/*
 * Stand-in for the room (media) server that the room-call client library talks to. It is kept in
 * this process: a static registry of rooms, named by server url + room name. Like the real server
 * it answers each publish and receive offer with its own org.webrtc connection ("sdpAnswer"),
 * trickles its candidates as "iceCandidate" notifications naming the endpoint, forwards a
 * publisher's streams to the connections of those who receive it, and tells the others of each
 * participantJoined / participantPublished / participantLeft and of every sendMessage.
 */
package rtc.room.client.signaling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

final class RoomServer {
	private static final Map<String, Map<String, Participant>> rooms = new HashMap<String, Map<String, Participant>>();
	private static final Map<ConferenceClient, Participant> byClient = new HashMap<ConferenceClient, Participant>();
	private static final PeerConnectionFactory factory = new PeerConnectionFactory();

	private RoomServer() {
	}

	/** One user in one room, with the server side of its publishing and receiving connections. */
	private static final class Participant {
		final ConferenceClient client;
		final String user;
		final String roomKey;
		final String roomName;
		PeerConnection publisher;
		final List<MediaStream> streams = new ArrayList<MediaStream>();
		final Map<String, PeerConnection> receivers = new HashMap<String, PeerConnection>();
		final Map<String, List<IceCandidate>> pendingCandidates = new HashMap<String, List<IceCandidate>>();

		Participant(ConferenceClient client, String user, String roomKey, String roomName) {
			this.client = client;
			this.user = user;
			this.roomKey = roomKey;
			this.roomName = roomName;
		}
	}

	static synchronized void join(ConferenceClient client, String user, String room, int id) {
		if (byClient.containsKey(client)) {
			leave(client, -1);
		}
		String roomKey = client.url + "#" + room;
		Map<String, Participant> members = rooms.get(roomKey);
		if (members != null && members.containsKey(user)) {
			leave(members.get(user).client, -1);
			members = rooms.get(roomKey);
		}
		if (members == null) {
			members = new LinkedHashMap<String, Participant>();
			rooms.put(roomKey, members);
		}
		Map<String, Boolean> present = new LinkedHashMap<String, Boolean>();
		for (Participant other : members.values()) {
			present.put(other.user, !other.streams.isEmpty());
			other.client.deliverMessage("participantJoined", params("id", user));
		}
		Participant participant = new Participant(client, user, roomKey, room);
		members.put(user, participant);
		byClient.put(client, participant);
		client.deliverEvent(id, ConferenceClient.ConferenceEventType.JOIN_ROOM, present, null, null);
	}

	static synchronized void leave(ConferenceClient client, int id) {
		Participant participant = byClient.remove(client);
		if (participant == null) {
			if (id >= 0) {
				client.deliverError(id, "not in a room");
			}
			return;
		}
		Map<String, Participant> members = rooms.get(participant.roomKey);
		members.remove(participant.user);
		if (members.isEmpty()) {
			rooms.remove(participant.roomKey);
		}
		for (PeerConnection connection : participant.receivers.values()) {
			connection.dispose();
		}
		if (participant.publisher != null) {
			participant.publisher.dispose();
		}
		for (Participant other : members.values()) {
			PeerConnection connection = other.receivers.remove(participant.user);
			if (connection != null) {
				connection.dispose();
			}
			other.client.deliverMessage("participantLeft", params("name", participant.user));
		}
		if (id >= 0) {
			client.deliverEvent(id, ConferenceClient.ConferenceEventType.LEAVE_ROOM, new HashMap<String, Boolean>(), null, null);
		}
	}

	static synchronized void publish(ConferenceClient client, String sdpOffer, int id) {
		Participant participant = byClient.get(client);
		if (participant == null) {
			client.deliverError(id, "not in a room");
			return;
		}
		if (participant.publisher != null) {
			participant.publisher.dispose();
		}
		participant.publisher = factory.createPeerConnection(new ArrayList<PeerConnection.IceServer>(), new MediaConstraints(),
				new Endpoint(participant, participant.user, true));
		answer(participant, participant.publisher, participant.user, sdpOffer, id, ConferenceClient.ConferenceEventType.PUBLISH_VIDEO);
	}

	static synchronized void receive(ConferenceClient client, String sender, String sdpOffer, int id) {
		Participant participant = byClient.get(client);
		Participant publisher = participant == null ? null : rooms.get(participant.roomKey).get(sender);
		if (publisher == null || publisher.streams.isEmpty()) {
			client.deliverError(id, "no stream published by " + sender);
			return;
		}
		PeerConnection old = participant.receivers.remove(sender);
		if (old != null) {
			old.dispose();
		}
		PeerConnection connection = factory.createPeerConnection(new ArrayList<PeerConnection.IceServer>(), new MediaConstraints(),
				new Endpoint(participant, sender, false));
		for (MediaStream stream : publisher.streams) {
			connection.addStream(stream);
		}
		participant.receivers.put(sender, connection);
		answer(participant, connection, sender, sdpOffer, id, ConferenceClient.ConferenceEventType.RECEIVE_VIDEO);
	}

	static synchronized void iceCandidate(ConferenceClient client, String endpointName, String candidate, String sdpMid, int sdpMLineIndex, int id) {
		Participant participant = byClient.get(client);
		if (participant == null) {
			client.deliverError(id, "not in a room");
			return;
		}
		IceCandidate ice = new IceCandidate(sdpMid, sdpMLineIndex, candidate);
		PeerConnection connection = endpointName.equals(participant.user) ? participant.publisher : participant.receivers.get(endpointName);
		if (connection == null || connection.getRemoteDescription() == null) {
			List<IceCandidate> pending = participant.pendingCandidates.get(endpointName);
			if (pending == null) {
				pending = new ArrayList<IceCandidate>();
				participant.pendingCandidates.put(endpointName, pending);
			}
			pending.add(ice);
		} else {
			connection.addIceCandidate(ice);
		}
		client.deliverEvent(id, ConferenceClient.ConferenceEventType.ICE_CANDIDATE, new HashMap<String, Boolean>(), null, null);
	}

	static synchronized void message(ConferenceClient client, String user, String message, int id) {
		Participant participant = byClient.get(client);
		if (participant == null) {
			client.deliverError(id, "not in a room");
			return;
		}
		Map<String, Object> params = params("room", participant.roomName);
		params.put("user", user);
		params.put("message", message);
		for (Participant member : rooms.get(participant.roomKey).values()) {
			member.client.deliverMessage("sendMessage", new LinkedHashMap<String, Object>(params));
		}
		client.deliverEvent(id, ConferenceClient.ConferenceEventType.SEND_MESSAGE, new HashMap<String, Boolean>(), null, null);
	}

	/** Answers an offer: the response goes out first, then the server's candidates, then any the client sent early. */
	private static void answer(final Participant participant, final PeerConnection connection, String endpointName, String sdpOffer, final int id,
			final ConferenceClient.ConferenceEventType method) {
		final String[] failure = new String[1];
		final SessionDescription[] answer = new SessionDescription[1];
		SdpObserver observer = new SdpObserver() {
			@Override
			public void onCreateSuccess(SessionDescription description) {
				answer[0] = description;
			}

			@Override
			public void onSetSuccess() {
			}

			@Override
			public void onCreateFailure(String error) {
				failure[0] = error;
			}

			@Override
			public void onSetFailure(String error) {
				failure[0] = error;
			}
		};
		connection.setRemoteDescription(observer, new SessionDescription(SessionDescription.Type.OFFER, sdpOffer));
		// The failure and answer slots are read as soon as setRemoteDescription and createAnswer
		// return, so only results that the observer gets before those calls return count here. In
		// the WebRTC library these observer callbacks arrive asynchronously on its own thread,
		// after the calls have returned.
		if (failure[0] == null) {
			connection.createAnswer(observer, new MediaConstraints());
		}
		if (failure[0] != null) {
			participant.client.deliverError(id, failure[0]);
			return;
		}
		participant.client.deliverEvent(id, method, new HashMap<String, Boolean>(), "sdpAnswer", answer[0].description);
		connection.setLocalDescription(observer, answer[0]);
		List<IceCandidate> pending = participant.pendingCandidates.remove(endpointName);
		if (pending != null) {
			for (IceCandidate candidate : pending) {
				connection.addIceCandidate(candidate);
			}
		}
	}

	private static Map<String, Object> params(String key, Object value) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		params.put(key, value);
		return params;
	}

	/** The server side of one connection: trickles its candidates and takes in a publisher's streams. */
	private static final class Endpoint implements PeerConnection.Observer {
		private final Participant participant;
		private final String endpointName;
		private final boolean publishing;

		Endpoint(Participant participant, String endpointName, boolean publishing) {
			this.participant = participant;
			this.endpointName = endpointName;
			this.publishing = publishing;
		}

		@Override
		public void onIceCandidate(IceCandidate candidate) {
			Map<String, Object> params = params("endpointName", endpointName);
			params.put("candidate", candidate.sdp);
			params.put("sdpMid", candidate.sdpMid);
			params.put("sdpMLineIndex", candidate.sdpMLineIndex);
			participant.client.deliverMessage("iceCandidate", params);
		}

		@Override
		public void onAddStream(MediaStream stream) {
			synchronized (RoomServer.class) {
				if (!publishing || participant.streams.contains(stream)) {
					return;
				}
				participant.streams.add(stream);
				if (participant.streams.size() == 1 && byClient.get(participant.client) == participant) {
					for (Participant other : rooms.get(participant.roomKey).values()) {
						if (other != participant) {
							other.client.deliverMessage("participantPublished", params("id", participant.user));
						}
					}
				}
			}
		}

		@Override
		public void onRemoveStream(MediaStream stream) {
			synchronized (RoomServer.class) {
				if (publishing) {
					participant.streams.remove(stream);
				}
			}
		}

		@Override
		public void onSignalingChange(PeerConnection.SignalingState newState) {
		}

		@Override
		public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
		}

		@Override
		public void onIceConnectionReceivingChange(boolean receiving) {
		}

		@Override
		public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
		}

		@Override
		public void onDataChannel(DataChannel dataChannel) {
		}

		@Override
		public void onRenegotiationNeeded() {
		}
	}
}
