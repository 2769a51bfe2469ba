/*
 * Stand-in for the room-call client library (rtc.room.client; a.a.a.b.i in the obfuscated build):
 * the room server's answer to one request: its id and method, the participants already in the room
 * (for a join: user id -> has published) and named values such as "sdpAnswer".
 */
package rtc.room.client.signaling;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ConferenceRoomEvent {
	private final int id;
	private final ConferenceClient.ConferenceEventType method;
	private final Map<String, Boolean> participants;
	private final Map<String, List<String>> values;

	ConferenceRoomEvent(int id, ConferenceClient.ConferenceEventType method, Map<String, Boolean> participants, Map<String, List<String>> values) {
		this.id = id;
		this.method = method;
		this.participants = participants;
		this.values = values;
	}

	public int getId() {
		return id;
	}

	public ConferenceClient.ConferenceEventType getMethod() {
		return method;
	}

	public Map<String, Boolean> getParticipants() {
		return participants;
	}

	public List<String> getValues(String name) {
		List<String> list = values.get(name);
		return list == null ? Collections.<String>emptyList() : list;
	}
}
