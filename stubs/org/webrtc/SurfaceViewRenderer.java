/*
 * Stand-in for the WebRTC Java API (org.webrtc), whose real build is native code with no JVM version.
 * Only the members the app calls. No media flows: session descriptions and candidates are produced as
 * text for the app's own signalling, and two connections in one process that exchange them connect.
 */
package org.webrtc;

/** A plain SurfaceView that shows no frames. */
public class SurfaceViewRenderer extends android.view.SurfaceView implements VideoRenderer.Callbacks {

	public SurfaceViewRenderer(android.content.Context context) {
		super(context);
	}

	public SurfaceViewRenderer(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
	}

	public void setScalingType(RendererCommon.ScalingType scalingType) {

	}

	public void release() {
	}
}
