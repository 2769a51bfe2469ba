/*
 * Stand-in for the room-call client library (rtc.room.client; a.a.a.b.f in the obfuscated build):
 * an error answer of the room server to one request.
 */
package rtc.room.client.signaling;

public class ConferenceError {
	private final int id;
	private final String message;

	ConferenceError(int id, String message) {
		this.id = id;
		this.message = message;
	}

	@Override
	public String toString() {
		return "ConferenceError{id=" + id + ", message=" + message + "}";
	}
}
