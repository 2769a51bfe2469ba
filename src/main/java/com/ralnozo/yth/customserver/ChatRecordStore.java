package com.ralnozo.yth.customserver;

/**
 * Cleared once the offline messages of both kinds have been loaded.
 */
class ChatRecordStore {
	static boolean canSave = true;
}
