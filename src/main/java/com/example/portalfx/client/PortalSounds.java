package com.example.portalfx.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Plays the game's own portal sounds to the local player when the animation starts and when a
 * transition completes.
 */
public class PortalSounds {

    private static final float PITCH  = 1.0f;
    private static final float VOLUME = 0.6f;  // under the game's own portal sounds

    /** Animation start: the Nether portal trigger, or the End portal opening. */
    public static void onBurst(PortalOverlayState.PortalType type) {
        switch (type) {
            case NETHER -> play(SoundEvents.PORTAL_TRIGGER);
            case END    -> play(SoundEvents.END_PORTAL_SPAWN);
        }
    }

    /** Arrival: the Nether portal travel sound, or the teleport sound for the End. */
    public static void onArrive(PortalOverlayState.PortalType type) {
        switch (type) {
            case NETHER -> play(SoundEvents.PORTAL_TRAVEL);
            case END    -> play(SoundEvents.ENDERMAN_TELEPORT);
        }
    }

    private static void play(SoundEvent sound) {
        // UI sounds play at the listener, so they are heard the same wherever the player stands.
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(sound, PITCH, VOLUME));
    }
}
