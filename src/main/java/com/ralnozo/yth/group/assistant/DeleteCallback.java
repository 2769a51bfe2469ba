/*
 * Single-method callback that the long-press dialog runs when the user chooses delete.
 */
package com.ralnozo.yth.group.assistant;

public interface DeleteCallback {
    public void onDelete();
}
