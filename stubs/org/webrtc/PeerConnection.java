/*
 * Stand-in for the WebRTC Java API (org.webrtc), whose real build is native code with no JVM version.
 * Only the members the app calls. No media flows: session descriptions and candidates are produced as
 * text for the app's own signalling, and two connections in one process that exchange them connect.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Makes its offer and answer as SDP text naming its own session, and gathers one host candidate per
 * media line when its local description is set. Once both descriptions are set and a remote candidate
 * has arrived it is CONNECTED and reports the remote side's streams (those of the connection in this
 * process whose session the remote description names, else an empty stream). Observers are called on
 * the caller's thread.
 */
public class PeerConnection {
	public enum IceConnectionState {
		NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
	}

	public enum IceGatheringState {
		NEW, GATHERING, COMPLETE
	}

	public enum SignalingState {
		STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED
	}

	public interface Observer {
		void onSignalingChange(SignalingState newState);

		void onIceConnectionChange(IceConnectionState newState);

		void onIceConnectionReceivingChange(boolean receiving);

		void onIceGatheringChange(IceGatheringState newState);

		void onIceCandidate(IceCandidate candidate);

		void onAddStream(MediaStream stream);

		void onRemoveStream(MediaStream stream);

		void onDataChannel(DataChannel dataChannel);

		void onRenegotiationNeeded();
	}

	public static class IceServer {
		public final String uri;
		public final String username;
		public final String password;

		public IceServer(String uri, String username, String password) {
			this.uri = uri;
			this.username = username;
			this.password = password;
		}
	}

	private static final String[] MIDS = { "audio", "video" };
	private static final AtomicLong nextSession = new AtomicLong(4000000000L);
	private static final Map<String, PeerConnection> open = new ConcurrentHashMap<String, PeerConnection>();

	private final Observer observer;
	private final String session = Long.toString(nextSession.incrementAndGet());
	private final List<MediaStream> localStreams = new ArrayList<MediaStream>();
	private SessionDescription localDescription;
	private SessionDescription remoteDescription;
	private PeerConnection remote;
	private boolean remoteCandidate;
	private IceConnectionState state = IceConnectionState.NEW;

	PeerConnection(Observer observer) {
		this.observer = observer;
		open.put(session, this);
	}

	public boolean addStream(MediaStream stream) {
		return localStreams.add(stream);
	}

	public void removeStream(MediaStream stream) {
		localStreams.remove(stream);
	}

	public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
		sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp()));
	}

	public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
		if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
			sdpObserver.onCreateFailure("no remote offer to answer");
			return;
		}
		sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp()));
	}

	public void setLocalDescription(SdpObserver sdpObserver, SessionDescription description) {
		localDescription = description;
		sdpObserver.onSetSuccess();
		observer.onIceGatheringChange(IceGatheringState.GATHERING);
		int port = 10000 + (int) (Long.parseLong(session) % 50000);
		for (int i = 0; i < MIDS.length; i++) {
			observer.onIceCandidate(new IceCandidate(MIDS[i], i, "candidate:1 1 udp 2122260223 127.0.0.1 " + (port + i) + " typ host"));
		}
		observer.onIceGatheringChange(IceGatheringState.COMPLETE);
		connectIfReady();
	}

	public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription description) {
		if (description == null || description.description == null || !description.description.startsWith("v=0")) {
			sdpObserver.onSetFailure("malformed session description");
			return;
		}
		remoteDescription = description;
		for (String line : description.description.split("\r\n")) {
			if (line.startsWith("o=")) {
				remote = open.get(line.split(" ")[1]);
			}
		}
		sdpObserver.onSetSuccess();
		connectIfReady();
	}

	public SessionDescription getLocalDescription() {
		return localDescription;
	}

	public SessionDescription getRemoteDescription() {
		return remoteDescription;
	}

	public boolean addIceCandidate(IceCandidate candidate) {
		if (candidate == null || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) {
			return false;
		}
		remoteCandidate = true;
		connectIfReady();
		return true;
	}

	public IceConnectionState iceConnectionState() {
		return state;
	}

	public void dispose() {
		open.remove(session);
		state = IceConnectionState.CLOSED;
		PeerConnection peer = remote;
		remote = null;
		if (peer != null && peer.remote == this && peer.state == IceConnectionState.CONNECTED) {
			peer.state = IceConnectionState.DISCONNECTED;
			for (MediaStream stream : localStreams) {
				peer.observer.onRemoveStream(stream);
			}
			peer.observer.onIceConnectionChange(IceConnectionState.DISCONNECTED);
		}
	}

	private void connectIfReady() {
		if (localDescription == null || remoteDescription == null || !remoteCandidate || state != IceConnectionState.NEW) {
			return;
		}
		state = IceConnectionState.CONNECTED;
		observer.onIceConnectionChange(IceConnectionState.CHECKING);
		observer.onIceConnectionChange(IceConnectionState.CONNECTED);
		List<MediaStream> streams = new ArrayList<MediaStream>();
		if (remote != null) {
			streams.addAll(remote.localStreams);
		} else {
			streams.add(new MediaStream("remote"));
		}
		for (MediaStream stream : streams) {
			observer.onAddStream(stream);
		}
	}

	private String sdp() {
		StringBuilder sdp = new StringBuilder("v=0\r\no=- " + session + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
		for (String mid : MIDS) {
			sdp.append("m=").append(mid).append(" 9 UDP/TLS/RTP/SAVPF ").append(mid.equals("audio") ? "111" : "100").append("\r\n");
			sdp.append("a=mid:").append(mid).append("\r\n");
		}
		return sdp.toString();
	}
}
