package com.example.portalfx.client;

import java.util.Random;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Mild camera shake in the Nether overlay, and a gentle end-approach FOV zoom.
 * Strengths are deliberately low — they communicate dimension shift without
 * disorienting the player.
 */
public class PortalCameraEffects {

    private static final Random RNG = new Random();

    /**
     * Smoothstep: 0→0, 0.5→0.5, 1→1, with zero slope at both ends.
     */
    private static float ease(float t) { return t * t * (3f - 2f * t); }

    @SubscribeEvent
    public void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (PortalOverlayState.phase != PortalOverlayState.Phase.FADING_IN) return;
        if (PortalOverlayState.portalType != PortalOverlayState.PortalType.NETHER) return;

        float p    = ease(PortalOverlayState.smooth(PortalOverlayState.FADE_IN_TICKS));
        float amp  = 2.5f * p; // ±2.5° max — just noticeable

        // Seed by wall-clock time in 30 ms steps to give a stable but moving shake
        RNG.setSeed(System.nanoTime() / 30_000_000L);
        event.setYaw(  event.getYaw()   + (RNG.nextFloat() - 0.5f) * 2f * amp);
        event.setPitch(event.getPitch() + (RNG.nextFloat() - 0.5f) * 2f * amp);
        event.setRoll( event.getRoll()  + (RNG.nextFloat() - 0.5f) * 2f * amp);
    }

    @SubscribeEvent
    public void onFov(ViewportEvent.ComputeFov event) {
        if (PortalOverlayState.phase != PortalOverlayState.Phase.FADING_IN) return;
        if (PortalOverlayState.portalType != PortalOverlayState.PortalType.END) return;

        float p = ease(PortalOverlayState.smooth(PortalOverlayState.FADE_IN_TICKS));
        // At p = 1 the FOV drops to 82 % of its value, for example 70 → 57.4.
        event.setFOV(event.getFOV() * (1f - p * 0.18f)); // gentle 18 % FOV tighten
    }
}
