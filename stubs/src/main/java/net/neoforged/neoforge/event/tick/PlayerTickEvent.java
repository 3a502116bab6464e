// Stand-in for the loader's player tick events (the loader cannot be had here).
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public abstract class PlayerTickEvent extends PlayerEvent {
    protected PlayerTickEvent(Entity player) {
        super(player);
    }

    public static class Pre extends PlayerTickEvent {
        public Pre(Entity player) { super(player); }
    }

    public static class Post extends PlayerTickEvent {
        public Post(Entity player) { super(player); }
    }
}
