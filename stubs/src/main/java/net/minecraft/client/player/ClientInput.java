// Stand-in for the game's movement input (the game cannot be had here); a new one holds no key.
package net.minecraft.client.player;

public class ClientInput {
    /** 1 while forward is held, -1 for back. */
    public float forwardImpulse;
}
