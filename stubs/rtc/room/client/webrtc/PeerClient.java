/*
 * Stand-in for the room-call client library (rtc.room.client; a.a.a.d.p in the obfuscated build):
 * the local media (microphone and camera tracks, shown on the local renderer) and one org.webrtc
 * connection per room endpoint. Its work and its listener calls run on its own thread, in order,
 * as in the real library. There is no camera or microphone here: the tracks are org.webrtc's
 * stand-ins, so connected peers see each other's streams but no frames flow.
 */
package rtc.room.client.webrtc;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class PeerClient {
	public interface PeerListener {
		void onInitialized();

		void onLocalOfferCreated(SessionDescription offer, PeerEndpoint endpoint);

		void onLocalAnswerCreated(SessionDescription answer, PeerEndpoint endpoint);

		void onIceCandidate(IceCandidate candidate, PeerEndpoint endpoint);

		void onIceStatusChanged(PeerConnection.IceConnectionState state, PeerEndpoint endpoint);

		void onRemoteStreamAdded(MediaStream stream, PeerEndpoint endpoint);

		void onRemoteStreamRemoved(MediaStream stream, PeerEndpoint endpoint);

		void onPeerError(String error);

		void onDataChannel(DataChannel channel, PeerEndpoint endpoint);

		void onDataChannelStateChange(PeerEndpoint endpoint, DataChannel channel);

		void onBufferedAmountChange(long amount, PeerEndpoint endpoint, DataChannel channel);

		void onDataMessage(DataChannel.Buffer buffer, PeerEndpoint endpoint, DataChannel channel);
	}

	private final PeerConfig config;
	private final Context context;
	private final SurfaceViewRenderer localRenderer;
	private final PeerListener listener;
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Map<String, PeerEndpoint> endpoints = new ConcurrentHashMap<String, PeerEndpoint>();
	private PeerConnectionFactory factory;
	private MediaStream localStream;
	private AudioTrack localAudioTrack;
	private VideoTrack localVideoTrack;
	private VideoSource videoSource;
	private VideoCapturer capturer;
	private PeerConfig.CameraFacing facing;

	public PeerClient(PeerConfig config, Context context, SurfaceViewRenderer localRenderer, PeerListener listener) {
		this.config = config;
		this.context = context;
		this.localRenderer = localRenderer;
		this.listener = listener;
		this.facing = config.cameraFacing;
	}

	public void initialize() {
		post(new Runnable() {
			@Override
			public void run() {
				PeerConnectionFactory.initializeAndroidGlobals(context, true, config.videoFormat != null, true);
				factory = new PeerConnectionFactory();
				localStream = factory.createLocalMediaStream("ARDAMS");
				localAudioTrack = factory.createAudioTrack("ARDAMSa0", factory.createAudioSource(new MediaConstraints()));
				localStream.addTrack(localAudioTrack);
				if (config.videoFormat != null) {
					capturer = VideoCapturer.create(cameraName(facing));
					videoSource = factory.createVideoSource(capturer, new MediaConstraints());
					localVideoTrack = factory.createVideoTrack("ARDAMSv0", videoSource);
					localStream.addTrack(localVideoTrack);
					showVideo(localRenderer, localVideoTrack);
				}
				listener.onInitialized();
			}
		});
	}

	/** Offers to the endpoint; with includeLocalMedia the local stream is sent (publishing), else it only receives. */
	public void generateOffer(final String connectionId, final boolean includeLocalMedia) {
		post(new Runnable() {
			@Override
			public void run() {
				PeerEndpoint old = endpoints.remove(connectionId);
				if (old != null) {
					old.connection.dispose();
				}
				final PeerEndpoint endpoint = new PeerEndpoint(connectionId, listener);
				endpoint.connection = factory.createPeerConnection(new ArrayList<PeerConnection.IceServer>(), new MediaConstraints(), endpoint);
				endpoints.put(connectionId, endpoint);
				if (includeLocalMedia) {
					endpoint.connection.addStream(localStream);
				}
				endpoint.connection.createOffer(new Sdp() {
					@Override
					public void onCreateSuccess(final SessionDescription offer) {
						endpoint.connection.setLocalDescription(new Sdp() {
							@Override
							public void onSetSuccess() {
								listener.onLocalOfferCreated(offer, endpoint);
							}
						}, offer);
					}
				}, new MediaConstraints());
			}
		});
	}

	public void processAnswer(final SessionDescription answer, final String connectionId) {
		post(new Runnable() {
			@Override
			public void run() {
				PeerEndpoint endpoint = endpoints.get(connectionId);
				if (endpoint == null) {
					listener.onPeerError("no connection for " + connectionId);
					return;
				}
				endpoint.connection.setRemoteDescription(new Sdp(), answer);
			}
		});
	}

	public void addRemoteIceCandidate(final IceCandidate candidate, final String connectionId) {
		post(new Runnable() {
			@Override
			public void run() {
				PeerEndpoint endpoint = endpoints.get(connectionId);
				if (endpoint != null) {
					endpoint.connection.addIceCandidate(candidate);
				}
			}
		});
	}

	/** Shows the stream's video on the view. */
	public void attachRenderer(SurfaceViewRenderer view, MediaStream stream) {
		if (stream != null && !stream.videoTracks.isEmpty()) {
			showVideo(view, stream.videoTracks.get(0));
		}
	}

	public void showVideo(SurfaceViewRenderer view, VideoTrack track) {
		if (view != null && track != null) {
			track.addRenderer(new VideoRenderer(view));
		}
	}

	public VideoTrack getLocalVideoTrack() {
		return localVideoTrack;
	}

	/** Closes the connection with one endpoint. */
	public void removePeer(final String connectionId) {
		post(new Runnable() {
			@Override
			public void run() {
				PeerEndpoint endpoint = endpoints.remove(connectionId);
				if (endpoint != null) {
					endpoint.connection.dispose();
				}
			}
		});
	}

	public void selectCamera(final PeerConfig.CameraFacing cameraFacing) {
		post(new Runnable() {
			@Override
			public void run() {
				if (cameraFacing == facing || capturer == null) {
					facing = cameraFacing;
					return;
				}
				facing = cameraFacing;
				capturer.dispose();
				capturer = VideoCapturer.create(cameraName(facing));
			}
		});
	}

	public void setVideoEnabled(boolean enabled) {
		if (localVideoTrack != null) {
			localVideoTrack.setEnabled(enabled);
		}
	}

	public boolean isVideoEnabled() {
		return localVideoTrack != null && localVideoTrack.enabled();
	}

	public void setAudioEnabled(boolean enabled) {
		if (localAudioTrack != null) {
			localAudioTrack.setEnabled(enabled);
		}
	}

	public boolean isAudioEnabled() {
		return localAudioTrack != null && localAudioTrack.enabled();
	}

	/** Stops the camera; the tracks stay in the stream. */
	public void stopLocalMedia() {
		post(new Runnable() {
			@Override
			public void run() {
				if (videoSource != null) {
					videoSource.stop();
				}
				if (capturer != null) {
					capturer.dispose();
					capturer = null;
				}
			}
		});
	}

	/** Closes every connection, releases the local media and ends the client's thread. */
	public void close() {
		stopLocalMedia();
		post(new Runnable() {
			@Override
			public void run() {
				for (PeerEndpoint endpoint : endpoints.values()) {
					endpoint.connection.dispose();
				}
				endpoints.clear();
				if (localStream != null) {
					localStream.dispose();
				}
				if (factory != null) {
					factory.dispose();
				}
			}
		});
		executor.shutdown();
	}

	/** Work handed to a closed client is dropped. */
	private void post(Runnable task) {
		try {
			executor.execute(task);
		} catch (RejectedExecutionException e) {
			// closed
		}
	}

	private static String cameraName(PeerConfig.CameraFacing facing) {
		return facing == PeerConfig.CameraFacing.BACK ? "Camera 0, Facing back" : "Camera 1, Facing front";
	}

	/** Reports failures of the connection's description steps to the listener. */
	private class Sdp implements SdpObserver {
		@Override
		public void onCreateSuccess(SessionDescription description) {
		}

		@Override
		public void onSetSuccess() {
		}

		@Override
		public void onCreateFailure(String error) {
			listener.onPeerError(error);
		}

		@Override
		public void onSetFailure(String error) {
			listener.onPeerError(error);
		}
	}
}
