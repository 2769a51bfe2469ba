/*
 * Stand-in for the WebRTC Java API (org.webrtc), whose real build is native code with no JVM version.
 * Only the members the app calls. No media flows: session descriptions and candidates are produced as
 * text for the app's own signalling, and two connections in one process that exchange them connect.
 */
package org.webrtc;

public class AudioSource {

	public void dispose() {
	}
}
