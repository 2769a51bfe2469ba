/*
 * Stand-in for the WebRTC Java API (org.webrtc), whose real build is native code with no JVM version.
 * Only the members the app calls. No media flows: session descriptions and candidates are produced as
 * text for the app's own signalling, and two connections in one process that exchange them connect.
 */
package org.webrtc;

/** Renders nothing; gives the app renderers placed in percent of its GL view. */
public class VideoRendererGui {
	private static class Gui implements VideoRenderer.Callbacks {
	}

	public static void setView(android.opengl.GLSurfaceView view, Runnable eglContextReadyCallback) {
		if (eglContextReadyCallback != null) {
			eglContextReadyCallback.run();
		}
	}

	public static VideoRenderer createGui(int x, int y, int width, int height, RendererCommon.ScalingType scalingType, boolean mirror) {
		return new VideoRenderer(create(x, y, width, height, scalingType, mirror));
	}

	public static VideoRenderer.Callbacks create(int x, int y, int width, int height, RendererCommon.ScalingType scalingType, boolean mirror) {
		return new Gui();
	}
}
