/*
 * Stand-in for the WebRTC Java API (org.webrtc), whose real build is native code with no JVM version.
 * Only the members the app calls. No media flows: session descriptions and candidates are produced as
 * text for the app's own signalling, and two connections in one process that exchange them connect.
 */
package org.webrtc;

/** A camera by name; there is no camera here, so every name the app asks for opens. */
public class VideoCapturer {
	final String deviceName;

	private VideoCapturer(String deviceName) {
		this.deviceName = deviceName;
	}

	public static VideoCapturer create(String deviceName) {
		return deviceName == null ? null : new VideoCapturer(deviceName);
	}

	public void dispose() {
	}
}
