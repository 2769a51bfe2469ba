/*
 * Stand-in for the room-call client library's signalling transport (rtc.room.client; the app also
 * names it a.a.a.c.a_2). The real one is a WebSocket to the room server; here the room server lives
 * in this process (rtc.room.client.signaling.RoomServer), and this class is only the thread on
 * which one client's responses and notifications are delivered, in order.
 */
package rtc.room.client.connection;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SignalingConnection {
	private ExecutorService executor;

	public SignalingConnection() {
	}

	public synchronized void start() {
		if (executor == null) {
			executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread thread = new Thread(r, "room-signaling");
					thread.setDaemon(true);
					return thread;
				}
			});
		}
	}

	/** Work queued before stop still runs; later work is dropped, as on a closed socket. */
	public synchronized void stop() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}

	public synchronized boolean execute(Runnable task) {
		if (executor == null) {
			return false;
		}
		executor.execute(task);
		return true;
	}
}
