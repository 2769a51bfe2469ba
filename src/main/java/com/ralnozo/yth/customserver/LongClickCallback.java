/*
 * Actions the long-click dialog reports for a session: toggling its pinned state and deleting it.
 */
package com.ralnozo.yth.customserver;

public interface LongClickCallback {
    public void onTopChanged(boolean bool);
    public void onDelete();
}
