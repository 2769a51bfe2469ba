/*
 * Stand-in for the room-call client library (rtc.room.client; a.a.a.b.h in the obfuscated build):
 * a notification the room server sends to a participant (method and named params).
 */
package rtc.room.client.signaling;

import java.util.Map;

public class RoomMessage {
	private final String method;
	private final Map<String, Object> params;

	RoomMessage(String method, Map<String, Object> params) {
		this.method = method;
		this.params = params;
	}

	public String getMethod() {
		return method;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public Object getParam(String name) {
		return params.get(name);
	}
}
