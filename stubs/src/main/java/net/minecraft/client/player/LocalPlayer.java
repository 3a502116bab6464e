// Stand-in for the game's client-side player (the game cannot be had here); the host walks it by its input.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public class LocalPlayer extends Entity {
    public ClientInput input = new ClientInput();

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }
}
