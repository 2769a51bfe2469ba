/*
 * Stand-in for the room-call client library (rtc.room.client; a.a.a.b.g in the obfuscated build):
 * the callbacks of one room client. They arrive on the client's SignalingConnection thread.
 */
package rtc.room.client.signaling;

public interface ConferenceListener {
	void onRoomConnected();

	void onRoomDisconnected();

	void onError(ConferenceError error);

	/** A notification from the room: participantJoined, participantPublished, participantLeft, iceCandidate, sendMessage. */
	void onRoomMessage(RoomMessage message);

	/** The response to one request, carrying the request's id. */
	void onRoomEvent(ConferenceRoomEvent event);
}
