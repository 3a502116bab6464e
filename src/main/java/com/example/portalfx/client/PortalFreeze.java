package com.example.portalfx.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.ClientInput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Freezes the local player during the Nether/End transition animation.
 *
 * While the overlay is FADING_IN or ANIMATING, the player's {@link ClientInput}
 * is swapped for an empty one at the start of each client tick, velocity is
 * zeroed, sprinting is cleared and gravity is disabled. Once the overlay leaves
 * those phases, the saved input is restored and gravity re-enabled.
 */
public class PortalFreeze {

    /** Saved before we blank the input so we can restore it on unfreeze. */
    private ClientInput savedInput = null;
    /** True if we swapped the input (local player) — prevents restoring someone else's. */
    private boolean frozenByUs = false;

    // ── Helpers ────────────────────────────────────────────────────────────────

    private static boolean shouldFreeze() {
        // Covers fade-in and the entire animation.
        return PortalOverlayState.phase == PortalOverlayState.Phase.FADING_IN
            || PortalOverlayState.phase == PortalOverlayState.Phase.ANIMATING;
    }

    // ── Pre-tick: blank input while frozen, restore everything afterwards ──────

    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Pre event) {
        // Runs before the tick, so the blank input is in place before movement is read. With no
        // player, the state is dropped because there is nothing to restore onto.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            frozenByUs = false;
            savedInput = null;
            return;
        }

        if (shouldFreeze()) {
            // Input is saved only on the first frozen tick. Later ticks would otherwise save the
            // blank input and restore that.
            if (!frozenByUs) {
                // First frozen tick — remember the real input and disable gravity.
                frozenByUs   = true;
                savedInput   = mc.player.input;
                mc.player.setNoGravity(true);
            }
            // Replace with a fresh blank input — ClientInput() is all-false.
            mc.player.input = new ClientInput();
            // Belt-and-suspenders: also zero velocity so nothing drifts.
            mc.player.setDeltaMovement(Vec3.ZERO);
            mc.player.setSprinting(false);
        } else {
            // Input is restored once, on the first tick outside the frozen phases.
            if (frozenByUs) {
                frozenByUs = false;
                // The null guard keeps a missing saved input from being written onto the player.
                if (savedInput != null) mc.player.input = savedInput;
                savedInput = null;
                // Restore gravity
                mc.player.setNoGravity(false);
            }
        }
    }
}
