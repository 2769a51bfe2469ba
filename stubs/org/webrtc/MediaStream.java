/*
 * Stand-in for the WebRTC Java API (org.webrtc), whose real build is native code with no JVM version.
 * Only the members the app calls. No media flows: session descriptions and candidates are produced as
 * text for the app's own signalling, and two connections in one process that exchange them connect.
 */
package org.webrtc;

import java.util.LinkedList;

public class MediaStream {
	public final LinkedList<AudioTrack> audioTracks = new LinkedList<AudioTrack>();
	public final LinkedList<VideoTrack> videoTracks = new LinkedList<VideoTrack>();
	private final String label;

	MediaStream(String label) {
		this.label = label;
	}

	public boolean addTrack(AudioTrack track) {
		return audioTracks.add(track);
	}

	public boolean addTrack(VideoTrack track) {
		return videoTracks.add(track);
	}

	public boolean removeTrack(AudioTrack track) {
		return audioTracks.remove(track);
	}

	public boolean removeTrack(VideoTrack track) {
		return videoTracks.remove(track);
	}

	public String label() {
		return label;
	}

	public void dispose() {
		audioTracks.clear();
		videoTracks.clear();
	}
}
