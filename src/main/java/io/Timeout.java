package io;

/** How long an I/O operation may wait; {@link #NONE} never times out. */
public class Timeout {
    public static final Timeout NONE = new Timeout();
}
