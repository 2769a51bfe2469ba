/*
 * Stand-in for the room-call client library (rtc.room.client; a.a.a.b.e in the obfuscated build):
 * the client of a multi-party room server (join, publish, receive, ICE, room messages, leave).
 * The real one speaks JSON-RPC over a TLS WebSocket to a media server; here requests go to the
 * room server kept in this process (RoomServer), rooms being named by url + room name, and each
 * answer or notification reaches the listeners on the SignalingConnection's thread; what arrives
 * after disconnect is lost, as on a closed socket.
 */
package rtc.room.client.signaling;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import rtc.room.client.connection.SignalingConnection;

public class ConferenceClient {
	public enum ConferenceEventType {
		JOIN_ROOM, LEAVE_ROOM, PUBLISH_VIDEO, RECEIVE_VIDEO, ICE_CANDIDATE, SEND_MESSAGE
	}

	private final SignalingConnection connection;
	final String url;
	private final List<ConferenceListener> listeners = new CopyOnWriteArrayList<ConferenceListener>();
	private final Map<String, Certificate> trusted = new LinkedHashMap<String, Certificate>();
	private boolean customCertificate;
	private volatile boolean connected;

	public ConferenceClient(SignalingConnection connection, String url, ConferenceListener listener) {
		this.connection = connection;
		this.url = url;
		addListener(listener);
	}

	public void addTrustedCertificate(String alias, Certificate certificate) {
		trusted.put(alias, certificate);
	}

	/** With true only the certificates added above are trusted (there is no TLS here to check them on). */
	public void useCustomCertificate(boolean custom) {
		customCertificate = custom;
	}

	public void addListener(ConferenceListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public void connect() {
		if (url == null || !url.contains("://")) {
			deliverError(-1, "bad room url: " + url);
			return;
		}
		connected = true;
		connection.execute(new Runnable() {
			@Override
			public void run() {
				for (ConferenceListener listener : listeners) {
					listener.onRoomConnected();
				}
			}
		});
	}

	/** Closing the socket takes the participant out of its room, as the server would. */
	public void disconnect() {
		if (!connected) {
			return;
		}
		connected = false;
		RoomServer.leave(this, -1);
		connection.execute(new Runnable() {
			@Override
			public void run() {
				for (ConferenceListener listener : listeners) {
					listener.onRoomDisconnected();
				}
			}
		});
	}

	public void joinRoom(String user, String room, boolean dataChannels, int id) {
		if (check(id)) {
			RoomServer.join(this, user, room, id);
		}
	}

	public void leaveRoom(int id) {
		if (check(id)) {
			RoomServer.leave(this, id);
		}
	}

	public void publishVideo(String sdpOffer, boolean doLoopback, int id) {
		if (check(id)) {
			RoomServer.publish(this, sdpOffer, id);
		}
	}

	public void receiveVideoFrom(String sender, String streamId, String sdpOffer, int id) {
		if (check(id)) {
			RoomServer.receive(this, sender, sdpOffer, id);
		}
	}

	public void sendIceCandidate(String endpointName, String candidate, String sdpMid, String sdpMLineIndex, int id) {
		if (check(id)) {
			RoomServer.iceCandidate(this, endpointName, candidate, sdpMid, Integer.parseInt(sdpMLineIndex), id);
		}
	}

	public void sendMessage(String room, String user, String message, int id) {
		if (check(id)) {
			RoomServer.message(this, user, message, id);
		}
	}

	private boolean check(int id) {
		if (!connected) {
			deliverError(id, "not connected");
		}
		return connected;
	}

	void deliverEvent(final int id, final ConferenceEventType method, final Map<String, Boolean> participants, final String key, final String value) {
		connection.execute(new Runnable() {
			@Override
			public void run() {
				if (!connected) {
					return;
				}
				Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
				if (key != null) {
					List<String> list = new ArrayList<String>();
					list.add(value);
					values.put(key, list);
				}
				ConferenceRoomEvent event = new ConferenceRoomEvent(id, method, participants, values);
				for (ConferenceListener listener : listeners) {
					listener.onRoomEvent(event);
				}
			}
		});
	}

	void deliverMessage(final String method, final Map<String, Object> params) {
		connection.execute(new Runnable() {
			@Override
			public void run() {
				if (!connected) {
					return;
				}
				RoomMessage message = new RoomMessage(method, params);
				for (ConferenceListener listener : listeners) {
					listener.onRoomMessage(message);
				}
			}
		});
	}

	void deliverError(final int id, final String text) {
		connection.execute(new Runnable() {
			@Override
			public void run() {
				ConferenceError error = new ConferenceError(id, text);
				for (ConferenceListener listener : listeners) {
					listener.onError(error);
				}
			}
		});
	}
}
