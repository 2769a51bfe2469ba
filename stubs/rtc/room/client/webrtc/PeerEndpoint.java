/*
 * Stand-in for the room-call client library (rtc.room.client; a.a.a.d.h in the obfuscated build):
 * one org.webrtc connection of a PeerClient, named by the room endpoint it talks to (the own user
 * id for publishing, a sender's id for receiving). It hands the connection's events to the listener.
 */
package rtc.room.client.webrtc;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

public class PeerEndpoint implements PeerConnection.Observer {
	private final String id;
	private final PeerClient.PeerListener listener;
	PeerConnection connection;

	PeerEndpoint(String id, PeerClient.PeerListener listener) {
		this.id = id;
		this.listener = listener;
	}

	public String getId() {
		return id;
	}

	@Override
	public void onIceCandidate(IceCandidate candidate) {
		listener.onIceCandidate(candidate, this);
	}

	@Override
	public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
		listener.onIceStatusChanged(newState, this);
	}

	@Override
	public void onAddStream(MediaStream stream) {
		listener.onRemoteStreamAdded(stream, this);
	}

	@Override
	public void onRemoveStream(MediaStream stream) {
		listener.onRemoteStreamRemoved(stream, this);
	}

	@Override
	public void onDataChannel(DataChannel dataChannel) {
		listener.onDataChannel(dataChannel, this);
	}

	@Override
	public void onSignalingChange(PeerConnection.SignalingState newState) {
	}

	@Override
	public void onIceConnectionReceivingChange(boolean receiving) {
	}

	@Override
	public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
	}

	@Override
	public void onRenegotiationNeeded() {
	}
}
