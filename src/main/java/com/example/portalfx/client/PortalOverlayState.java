package com.example.portalfx.client;

import net.minecraft.client.Minecraft;

/**
 * Tracks the current portal transition animation phase.
 *
 * Phase lifecycle:
 *   NONE → FADING_IN → ANIMATING → FADING_OUT → NONE
 *
 * Animation runs for {@link #ANIMATE_TICKS} (~3 seconds), then waits for
 * confirmation (set via {@link #confirmedByServer} or a nether arrival).
 * If no confirmation arrives within {@link #MAX_CHUNK_WAIT_TICKS}, the
 * transition is cancelled and the screen fades out.
 */
public class PortalOverlayState {

    public enum Phase { NONE, FADING_IN, ANIMATING, FADING_OUT }

    public enum PortalType { NONE, NETHER, END }

    // ── State ──
    public static Phase       phase      = Phase.NONE;
    public static PortalType  portalType = PortalType.NONE;
    public static float       phaseProgress = 0.0f;

    // ── Internal tick counters ──
    public static int  tickCounter   = 0;
    public static long lastTickNanos = 0L;

    /** Cooldown prevents re-triggering until the player leaves the portal. */
    public static boolean cooldownActive = false;

    // ── Phase durations (at 20 TPS) ──
    public static final int FADE_IN_TICKS  = 6;    // 0.3 s
    public static final int ANIMATE_TICKS  = 60;   // 3.0 s
    public static final int FADE_OUT_TICKS = 14;   // 0.7 s

    /**
     * Max ticks to wait after the animation for confirmation and chunk loading
     * (10 seconds). Without confirmation in this time the transition is cancelled.
     */
    public static final int MAX_CHUNK_WAIT_TICKS = 200; // 10 s
    public static int chunkWaitTicks = 0;

    // ── Server confirmation fields ──
    /** Set true once the teleport is confirmed. */
    public static boolean confirmedByServer = false;

    /** Max ticks to wait for server confirmation after animation (10 s). */
    public static final int MAX_CONFIRM_WAIT_TICKS = 200;

    /**
     * True during a nether transition while waiting for the client to actually
     * arrive in the nether dimension. Set by {@link #startNetherTransition}.
     * Cleared when the client's level changes (nether arrival).
     * If the client stays in the same dimension after {@link #MAX_ARRIVAL_WAIT_TICKS},
     * the transition is cancelled.
     */
    public static boolean awaitingArrival = false;
    /** The Level object at the time of the nether transition trigger (for arrival detection). */
    public static Object startLevel = null;
    /** Ticks waited for client dimension arrival (safeguard timeout). */
    public static int arrivalWaitTicks = 0;
    /** Max ticks to wait for client nether arrival after animation (20 s). */
    public static final int MAX_ARRIVAL_WAIT_TICKS = 400;

    /**
     * The Level object at the time the transition was triggered.
     */
    public static Object fadeLevel = null;

    /** Reset all state to idle. */
    public static void reset() {
        phase = Phase.NONE;
        portalType = PortalType.NONE;
        phaseProgress = 0.0f;
        tickCounter = 0;
        chunkWaitTicks = 0;
        confirmedByServer = false;
        fadeLevel = null;
        awaitingArrival = false;
        startLevel = null;
        arrivalWaitTicks = 0;
        // Cooldown stays on until the tick listener sees the player
        // leave the portal block.
        cooldownActive = true;
    }

    /**
     * Cancel an unconfirmed transition by fading out.
     */
    public static void cancelUnconfirmed() {
        phase = Phase.FADING_OUT;
        // portalType, fadeLevel and the arrival fields are left as they are; reset() clears them
        // once the fade-out finishes.
        tickCounter = 0;
        phaseProgress = 0.0f;
        chunkWaitTicks = 0;
    }

    /** Start a transition. Only succeeds when idle and not in cooldown. */
    public static void startTransition(PortalType type) {
        // forceStartTransition and startNetherTransition skip this guard.
        if (phase != Phase.NONE || cooldownActive) return;
        portalType = type;

        // Clear any stale confirmedByServer from a previous transition.
        confirmedByServer = false;

        phase = Phase.FADING_IN;
        phaseProgress = 0.0f;
        tickCounter = 0;
        fadeLevel = Minecraft.getInstance().level;
        // Restart the sub-tick clock so smooth() does not begin from a stale timestamp.
        lastTickNanos = System.nanoTime();
    }

    /**
     * Force-start a transition that is already confirmed, regardless of the
     * current phase or cooldown.
     */
    public static void forceStartTransition(PortalType type) {
        portalType = type;
        phase = Phase.FADING_IN;
        phaseProgress = 0.0f;
        tickCounter = 0;
        chunkWaitTicks = 0;
        // Already confirmed, so after the animation the listener goes straight to the
        // chunk-loading wait instead of the confirmation timeout.
        confirmedByServer = true;
        fadeLevel = Minecraft.getInstance().level;
        lastTickNanos = System.nanoTime();
    }

    /**
     * Start a nether transition with client-pace sync.
     * The client goes through the full fade-in + animation phases, then
     * waits for the client level to differ from the start level.
     */
    public static void startNetherTransition(Object currentLevel) {
        portalType = PortalType.NETHER;
        phase = Phase.FADING_IN;
        phaseProgress = 0.0f;
        tickCounter = 0;
        chunkWaitTicks = 0;
        arrivalWaitTicks = 0;
        confirmedByServer = false;
        // Makes the listener, after the animation, compare the client level with startLevel and
        // treat a change as confirmation.
        awaitingArrival = true;
        startLevel = currentLevel;
        fadeLevel = currentLevel;
        lastTickNanos = System.nanoTime();
    }

    /** Sub-tick interpolation for smooth frames. */
    public static float smooth(int totalTicks) {
        // One tick is 50 ms at 20 TPS, so nanoseconds since the last tick are divided by
        // 50,000,000; e.g. 25 ms after a tick gives sub 0.5. Clamped so a late tick never pushes
        // past the next tick.
        float sub = (System.nanoTime() - lastTickNanos) / 50_000_000.0f;
        sub = Math.max(0f, Math.min(1f, sub));
        // totalTicks must be positive. E.g. tickCounter 30 of ANIMATE_TICKS 60 with sub 0.5 gives
        // 30.5 / 60 ≈ 0.51; the result is clamped to 0..1.
        return Math.max(0f, Math.min(1f, (tickCounter + sub) / totalTicks));
    }
}
