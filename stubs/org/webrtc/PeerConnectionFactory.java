/*
 * Stand-in for the WebRTC Java API (org.webrtc), whose real build is native code with no JVM version.
 * Only the members the app calls. No media flows: session descriptions and candidates are produced as
 * text for the app's own signalling, and two connections in one process that exchange them connect.
 */
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {
	public static boolean initializeAndroidGlobals(Object context, boolean initializeAudio, boolean initializeVideo, boolean videoHwAcceleration) {
		return true;
	}

	public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, MediaConstraints constraints, PeerConnection.Observer observer) {
		return new PeerConnection(observer);
	}

	public AudioSource createAudioSource(MediaConstraints constraints) {
		return new AudioSource();
	}

	public AudioTrack createAudioTrack(String id, AudioSource source) {
		return new AudioTrack(id);
	}

	public VideoSource createVideoSource(VideoCapturer capturer, MediaConstraints constraints) {
		return new VideoSource(capturer);
	}

	public VideoTrack createVideoTrack(String id, VideoSource source) {
		return new VideoTrack(id);
	}

	public MediaStream createLocalMediaStream(String label) {
		return new MediaStream(label);
	}

	public void dispose() {
	}
}
