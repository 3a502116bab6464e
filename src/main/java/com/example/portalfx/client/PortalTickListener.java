package com.example.portalfx.client;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Advances the portal transition animation each client tick and tracks
 * portal contact for the re-trigger cooldown.
 */
public class PortalTickListener {

    /** Consecutive portal-touching tick counter; reset whenever the player is outside a portal. */
    private static int touchConfirmTicks = 0;

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            // World unloaded (e.g. disconnect) — cancel any active transition
            if (PortalOverlayState.phase != PortalOverlayState.Phase.NONE) {
                PortalOverlayState.phase = PortalOverlayState.Phase.NONE;
            }
            touchConfirmTicks = 0;
            return;
        }

        // ── Dismiss loading screen during active transition ──
        // Close level loading screens so our overlay isn't hidden behind them.
        if (PortalOverlayState.phase != PortalOverlayState.Phase.NONE) {
            Object screen = ScreenCompat.current(mc);
            if (screen != null) {
                String name = screen.getClass().getSimpleName();
                if (name.contains("LevelLoading") || name.contains("ReceivingLevel")) {
                    ScreenCompat.close(mc);
                }
            }
        }

        // ── Portal contact detection ──
        Block touched = findTouchedPortal(mc);
        boolean inPortal = touched != null;

        // ── Cooldown management ──
        // Clear cooldown when the player leaves any portal block.
        if (PortalOverlayState.cooldownActive && !inPortal) {
            PortalOverlayState.cooldownActive = false;
        }

        // Reset the touch counter if not in a portal
        if (!inPortal) {
            touchConfirmTicks = 0;
        }

        // Nothing to animate — we're done after cooldown/counter housekeeping
        if (PortalOverlayState.phase == PortalOverlayState.Phase.NONE) return;

        // Incremented before the phase logic, so the first FADING_IN tick already shows 1/6
        // progress.
        PortalOverlayState.tickCounter++;
        // smooth() measures sub-tick time from this stamp.
        PortalOverlayState.lastTickNanos = System.nanoTime();

        switch (PortalOverlayState.phase) {
            case FADING_IN -> {
                // E.g. tick 3 of FADE_IN_TICKS 6 gives 0.5.
                PortalOverlayState.phaseProgress =
                        Math.min(1f, (float) PortalOverlayState.tickCounter / PortalOverlayState.FADE_IN_TICKS);
                if (PortalOverlayState.tickCounter >= PortalOverlayState.FADE_IN_TICKS) {
                    PortalOverlayState.phase = PortalOverlayState.Phase.ANIMATING;
                    // ANIMATING counts its own 60 ticks from zero.
                    PortalOverlayState.tickCounter = 0;
                    PortalOverlayState.phaseProgress = 0f;

                    // Particle burst sound at the start of the animation
                    PortalSounds.onBurst(PortalOverlayState.portalType);
                }
            }
            case ANIMATING -> {
                PortalOverlayState.phaseProgress =
                        Math.min(1f, (float) PortalOverlayState.tickCounter / PortalOverlayState.ANIMATE_TICKS);
                // tickCounter keeps growing during the waits below, so this stays true every tick
                // once the animation has played.
                if (PortalOverlayState.tickCounter >= PortalOverlayState.ANIMATE_TICKS) {
                    if (PortalOverlayState.awaitingArrival) {
                        // ── Client-pace nether arrival detection ──
                        // Wait for the client to actually enter the nether dimension.
                        // The level object changes when the client loads the new dimension.
                        if (mc.level != PortalOverlayState.startLevel) {
                            // Client has newly entered the nether — complete the fade-out
                            LogUtils.getLogger()
                                    .info("[PortalFX] CLIENT nether arrival detected after {} extra ticks",
                                            PortalOverlayState.arrivalWaitTicks);
                            PortalOverlayState.awaitingArrival = false;
                            // Setting this lets the chunk check below run in this same tick.
                            PortalOverlayState.confirmedByServer = true;
                            // Fall through to the completion block below
                        } else {
                            // Still in the same dimension — keep waiting
                            PortalOverlayState.arrivalWaitTicks++;
                            PortalOverlayState.phaseProgress = 1f;
                            // 400 ticks is 20 s. This counter is separate from chunkWaitTicks, so
                            // after arrival the chunk wait still has its full 200 ticks.
                            if (PortalOverlayState.arrivalWaitTicks < PortalOverlayState.MAX_ARRIVAL_WAIT_TICKS) {
                                return;
                            }
                            // Safeguard: client never entered nether after long wait — cancel.
                            LogUtils.getLogger()
                                    .info("[PortalFX] CLIENT gave up waiting for nether arrival after {} ticks",
                                            PortalOverlayState.arrivalWaitTicks);
                            // Cancelling skips the arrival sound; fade-out then runs and reset()
                            // turns the cooldown on.
                            PortalOverlayState.cancelUnconfirmed();
                            return;
                        }
                    }

                    // ── Confirmation check ──
                    // Unconfirmed transitions wait and are cancelled on timeout.
                    if (PortalOverlayState.confirmedByServer) {
                        // Confirmed — also wait until the area 48 blocks around the
                        // player is loaded (or the wait expires) before fading out.
                        boolean nearbyLoaded = areNearbyChunksLoaded(mc);
                        // chunkWaitTicks is shared with the unconfirmed wait below: if
                        // confirmation comes after 150 waiting ticks, only 50 remain for chunks.
                        if (nearbyLoaded || PortalOverlayState.chunkWaitTicks >= PortalOverlayState.MAX_CHUNK_WAIT_TICKS) {
                            // Confirmed + chunks ready (or wait expired) → end of transition
                            LogUtils.getLogger()
                                    .info("[PortalFX] CLIENT transition completing normally (confirmed, chunks ready)");
                            PortalOverlayState.phase = PortalOverlayState.Phase.FADING_OUT;
                            PortalOverlayState.tickCounter = 0;
                            PortalOverlayState.phaseProgress = 0f;

                            // Arrival sound at the end of the transition
                            PortalSounds.onArrive(PortalOverlayState.portalType);
                        } else {
                            // Waiting for chunks to load
                            PortalOverlayState.chunkWaitTicks++;
                            PortalOverlayState.phaseProgress = 1f;
                            return;
                        }
                    } else {
                        // Not confirmed yet — keep waiting (stay in ANIMATING)
                        if (PortalOverlayState.chunkWaitTicks < PortalOverlayState.MAX_CHUNK_WAIT_TICKS) {
                            PortalOverlayState.chunkWaitTicks++;
                            PortalOverlayState.phaseProgress = 1f;
                            return;
                        }
                        // Timeout: no confirmation within 10s — cancel (failed teleport)
                        LogUtils.getLogger()
                                .info("[PortalFX] CLIENT cancelling unconfirmed transition after {} ticks (type={})",
                                        PortalOverlayState.chunkWaitTicks, PortalOverlayState.portalType);
                        PortalOverlayState.cancelUnconfirmed();
                    }
                }
            }
            case FADING_OUT -> {
                PortalOverlayState.phaseProgress =
                        Math.min(1f, (float) PortalOverlayState.tickCounter / PortalOverlayState.FADE_OUT_TICKS);
                if (PortalOverlayState.tickCounter >= PortalOverlayState.FADE_OUT_TICKS) {
                    // reset() turns the cooldown on, so a new transition needs the player to leave
                    // the portal first.
                    PortalOverlayState.reset();
                }
            }
        }
    }

    /**
     * Returns the first loaded nether or end portal block overlapping the
     * player's bounding box (shrunk by 0.08 blocks in X/Z), or null.
     */
    private static Block findTouchedPortal(Minecraft mc) {
        // Shrunk only in X and Z so brushing the side of a portal does not count; height is
        // unchanged.
        AABB box = mc.player.getBoundingBox().deflate(0.08, 0.0, 0.08);

        // Pulls edges inward so a box edge exactly on a block boundary does not reach the next
        // block; e.g. maxX 11.0 gives floor(10.99999) = 10.
        double eps = 1e-5;
        int minX = (int) Math.floor(box.minX + eps);
        int maxX = (int) Math.floor(box.maxX - eps);
        int minY = (int) Math.floor(box.minY + eps);
        int maxY = (int) Math.floor(box.maxY - eps);
        int minZ = (int) Math.floor(box.minZ + eps);
        int maxZ = (int) Math.floor(box.maxZ - eps);

        BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    mpos.set(x, y, z);
                    // Positions in unloaded chunks are skipped rather than read.
                    if (mc.level.isLoaded(mpos)) {
                        Block b = mc.level.getBlockState(mpos).getBlock();
                        // The first match in x, y, z order wins; only these two portal blocks
                        // count.
                        if (b == Blocks.NETHER_PORTAL || b == Blocks.END_PORTAL) {
                            return b;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Check that the player's position and eight points 48 blocks (3 chunks)
     * around it are loaded.
     */
    private static boolean areNearbyChunksLoaded(Minecraft mc) {
        BlockPos center = mc.player.blockPosition();
        // 48 blocks is 3 chunks of 16.
        int r = 48; // 3 chunks radius
        int[][] offsets = {
                {0, 0}, {r, 0}, {-r, 0}, {0, r}, {0, -r},
                {r, r}, {r, -r}, {-r, r}, {-r, -r}
        };
        for (int[] off : offsets) {
            // Nine points at the player's height; any unloaded one fails the whole check.
            if (!mc.level.isLoaded(center.offset(off[0], 0, off[1]))) {
                return false;
            }
        }
        return true;
    }
}
