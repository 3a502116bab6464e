// Stand-in for the loader's client tick events (the loader cannot be had here).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Before the client's tick. */
    public static class Pre extends ClientTickEvent {}

    /** After the client's tick. */
    public static class Post extends ClientTickEvent {}
}
