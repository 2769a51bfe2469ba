/*
 * Stand-in for the room-call client library (rtc.room.client; a.a.a.d.g in the obfuscated build):
 * the media settings a PeerClient is made with.
 */
package rtc.room.client.webrtc;

public class PeerConfig {
	public enum GraphicsApi {
		OPENGLES
	}

	public enum AudioCodec {
		OPUS
	}

	public enum VideoCodec {
		VP8
	}

	public enum CameraFacing {
		FRONT, BACK
	}

	public static class VideoFormat {
		public final int width;
		public final int height;
		public final int imageFormat;
		public final double frameRate;

		public VideoFormat(int width, int height, int imageFormat, double frameRate) {
			this.width = width;
			this.height = height;
			this.imageFormat = imageFormat;
			this.frameRate = frameRate;
		}
	}

	final GraphicsApi graphicsApi;
	final AudioCodec audioCodec;
	final int audioBandwidth;
	final VideoCodec videoCodec;
	final int videoBandwidth;
	final VideoFormat videoFormat;
	final CameraFacing cameraFacing;

	public PeerConfig(GraphicsApi graphicsApi, AudioCodec audioCodec, int audioBandwidth, VideoCodec videoCodec, int videoBandwidth,
			VideoFormat videoFormat, CameraFacing cameraFacing) {
		this.graphicsApi = graphicsApi;
		this.audioCodec = audioCodec;
		this.audioBandwidth = audioBandwidth;
		this.videoCodec = videoCodec;
		this.videoBandwidth = videoBandwidth;
		this.videoFormat = videoFormat;
		this.cameraFacing = cameraFacing;
	}
}
