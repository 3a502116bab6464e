package com.example.portalfx.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Swirls portal particles around the local player while an End transition runs.
 */
public class PortalEndSwirl {

    private static final Random RNG = new Random();
    /** Angle of the ring in radians; it turns a step every tick. */
    private static double angle = 0.0;

    private static final int    PARTICLES_PER_TICK = 4;    // spread evenly round the ring
    private static final double RADIUS             = 1.2;  // blocks from the player
    private static final double TURN_PER_TICK      = 0.35; // radians, about 20°
    private static final double HEIGHT             = 1.8;  // particles rise anywhere up the player's height

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        if (PortalOverlayState.portalType != PortalOverlayState.PortalType.END) return;
        if (PortalOverlayState.phase == PortalOverlayState.Phase.NONE) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        angle += TURN_PER_TICK;
        for (int i = 0; i < PARTICLES_PER_TICK; i++) {
            double a = angle + Math.PI * 2 * i / PARTICLES_PER_TICK;
            mc.level.addParticle(ParticleTypes.PORTAL,
                    mc.player.getX() + Math.cos(a) * RADIUS,
                    mc.player.getY() + RNG.nextDouble() * HEIGHT,
                    mc.player.getZ() + Math.sin(a) * RADIUS,
                    0, 0, 0);
        }
    }
}
