/*
 * Callback taking a numeric code and a text; FileLoadTask sends it 0 after every load.
 */
package com.ralnozo.yth.voice;

public interface RecordResultListener {
    void onResult(int code, String res);
}
