/*
 * Stand-in for the WebRTC Java API (org.webrtc), whose real build is native code with no JVM version.
 * Only the members the app calls. No media flows: session descriptions and candidates are produced as
 * text for the app's own signalling, and two connections in one process that exchange them connect.
 */
package org.webrtc;

public class VideoRenderer {
	public interface Callbacks {
		default void renderFrame(I420Frame frame) {
		}
	}

	/** A video frame; none flows here. */
	public static class I420Frame {
	}

	final Callbacks callbacks;

	public VideoRenderer(Callbacks callbacks) {
		this.callbacks = callbacks;
	}
}
