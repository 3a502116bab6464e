// Stand-in for the game's client (the game cannot be had here): its player, level, open screen and sounds.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    private final SoundManager soundManager = new SoundManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens a screen; null closes the open one. */
    public void setScreen(Screen screen) {
        this.screen = screen;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
