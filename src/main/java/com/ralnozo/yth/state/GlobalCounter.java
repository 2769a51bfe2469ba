/*
 * Holds one process-wide mutable int in a static field, starting at zero.
 */
package com.ralnozo.yth.state;

public class GlobalCounter {

    public static int count = 0;
}
