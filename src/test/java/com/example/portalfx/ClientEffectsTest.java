/*
 * Exercises the mod's client-side effects by building Game instances and ticking them, then
 * checking particles, camera values, GUI pixels, the open screen and the player's input. Tests
 * time their checks by polling PortalOverlayState's static phase and tick counter through
 * Play.until. That state is static and shared, so a test that runs two transitions lets the first
 * reach NONE before the second starts, and Play.Client's settle step leaves the client idle after
 * each test. Pixel checks read the ARGB image that GuiGraphicsExtractor fills.
 */
package com.example.portalfx;

import static com.example.portalfx.Play.MC;
import static com.example.portalfx.client.PortalOverlayState.Phase.ANIMATING;
import static com.example.portalfx.client.PortalOverlayState.Phase.FADING_IN;
import static com.example.portalfx.client.PortalOverlayState.Phase.NONE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntPredicate;

import com.example.portalfx.client.PortalOverlayState;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.ClientInput;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.gui.GuiLayer;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.ModLoader;

/** The client's effects through the stand-in game. */
class ClientEffectsTest extends Play.Client {
    /**
     * The player at z -3.5 stands near the Nether portal at z 0, so glowing dust is expected
     * there; a second player 52 blocks along x must see none.
     */
    @Test
    void glowOnlyNearNetherPortals() {
        Game near = Play.at(-3.5, Level.OVERWORLD);
        List<ClientLevel.Particle> dust = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            near.tick();
            dust.addAll(MC.level.particles);
        }
        // Without this check, an empty list would let the position loop below pass with nothing
        // tested.
        assertFalse(dust.isEmpty());
        for (ClientLevel.Particle p : dust) {
            assertInstanceOf(DustParticleOptions.class, p.options());
            // Inside the portal's blocks: x 8-9, y 64-66, z 0.
            assertTrue(p.x() > 8 && p.x() < 10 && p.y() > 64 && p.y() < 67 && p.z() > 0 && p.z() < 1, p.toString());
        }

        // The same one-dimension world as above, so only the distance differs; every tick is
        // checked, not just the sum.
        Game far = new Game(Game.world(Level.OVERWORLD), new Vec3(60.5, 64, -3.5), 0f);
        for (int i = 0; i < 10; i++) {
            far.tick();
            assertTrue(MC.level.particles.isEmpty());
        }
    }

    /**
     * Yaw 180 faces -Z, away from the portal at z 0, so the targeted block is stone; yaw 0 turns
     * the player toward the portal.
     */
    @Test
    void outlineHiddenForNetherPortalsOnly() {
        Game game = new Game(Game.world(Level.OVERWORLD), new Vec3(8.5, 64, -3.5), 180f);
        game.tick();
        assertTrue(game.outlineDrawn, "stone");
        MC.player.yRot = 0f;
        game.tick();
        assertFalse(game.outlineDrawn, "nether portal");
    }

    @Test
    void cameraShakesInNetherFadeInAndNarrowsInEndFadeIn() {
        Game idle = Play.at(-3.5, Level.OVERWORLD);
        idle.tick();
        // The cast boxes FOV as a Double so List.equals can match fov's boxed value, since a Float
        // never equals a Double.
        assertEquals(List.of(0f, 0f, 0f, (double) Game.FOV), List.of(idle.yaw, idle.pitch, idle.roll, idle.fov));

        // z 0.5 puts the player in the Nether portal, and the world has a Nether, so the trip goes
        // through.
        Game nether = Play.at(0.5, Level.OVERWORLD, Level.NETHER);
        Play.until(nether, () -> Play.phase(FADING_IN));
        // One more tick inside FADING_IN, so the camera values come from that phase.
        nether.tick();
        assertNotEquals(0f, nether.yaw);
        assertNotEquals(0f, nether.pitch);
        assertNotEquals(0f, nether.roll);
        assertEquals(Game.FOV, nether.fov);
        // Runs the Nether trip out, since the End trip below reads the same shared phase.
        Play.until(nether, () -> Play.phase(NONE));

        Game end = walkIntoEndPortal();
        end.tick();
        assertTrue(end.fov < Game.FOV);
        assertEquals(0f, end.roll);
    }

    /**
     * Frames are read from game.gui; the shake check instead renders extra frames itself, without
     * ticking.
     */
    @Test
    void overlayBlackInTransitionWithShapesWhileAnimating() {
        Game idle = Play.at(-3.5, Level.OVERWORLD);
        idle.tick();
        // Any pixel other than the world colour counts as something the mod drew.
        assertEquals(0, count(idle, c -> c != Game.WORLD_COLOUR), "idle draws nothing");

        Game nether = Play.at(0.5, Level.OVERWORLD, Level.NETHER);
        Play.until(nether, () -> Play.phase(FADING_IN));
        assertEquals(0, count(nether, c -> c != 0xFF000000), "black once the level has changed");
        // Stops at animation tick 6 so the six frames below all share one progress value.
        Play.until(nether, () -> Play.phase(ANIMATING) && PortalOverlayState.tickCounter == 6);
        Set<List<Integer>> shaken = new HashSet<>();
        // Each frame gets a fresh image and passes through every registered GUI layer, so frames
        // differ only by the shake itself.
        for (int frame = 0; frame < 6; frame++) {
            GuiGraphicsExtractor gui = new GuiGraphicsExtractor(nether.gui.guiWidth(), nether.gui.guiHeight());
            for (GuiLayer layer : ModLoader.LAYERS) layer.render(gui, null);
            // Boxed to a List because int arrays compare by identity, while the set must compare
            // whole frames by content.
            shaken.add(Arrays.stream(pixels(gui)).boxed().toList());
        }
        assertTrue(shaken.size() > 1, "frames at the same progress shake apart");
        Play.until(nether, () -> Play.phase(ANIMATING) && PortalOverlayState.tickCounter == 20);
        assertTrue(count(nether, c -> red(c) > 150 && green(c) < 100) > 500, "red shards");
        Play.until(nether, () -> Play.phase(NONE));

        Game end = walkIntoEndPortal();
        // Tick 30 of the End animation; (c & 0xFF) is the blue channel, so all three channels high
        // means a pale colour.
        Play.until(end, () -> Play.phase(ANIMATING) && PortalOverlayState.tickCounter == 30);
        assertTrue(count(end, c -> red(c) > 150 && green(c) > 150 && (c & 0xFF) > 100) > 500, "pale islands");
    }

    @Test
    void loadingScreenClosedByTheMod() {
        // The helper returns at FADING_IN, when the dimension change has already opened the
        // loading screen.
        Game game = walkIntoEndPortal();
        assertInstanceOf(ReceivingLevelScreen.class, MC.screen);
        game.tick();
        assertNull(MC.screen);
        // The game itself would have kept it open: the chunk under the player is not loaded yet.
        assertFalse(MC.level.isLoaded(MC.player.blockPosition()));
    }

    @Test
    void freezeHoldsThePlayerThroughFadeInAndAnimation() {
        Game game = Play.at(3.5, Level.OVERWORLD, Level.END);
        // Kept to check that the freeze swaps in another input object and later restores this
        // exact one.
        ClientInput held = MC.player.input;
        // Forward stays pressed on the original input throughout, so only the freeze can keep the
        // player still.
        held.forwardImpulse = 1f;
        Play.until(game, () -> Play.phase(FADING_IN));
        Vec3 landed = MC.player.position();
        // The phase is tested after each tick, so the tick that enters FADING_OUT is still checked
        // for the freeze.
        do {
            game.tick();
            assertNotSame(held, MC.player.input);
            assertEquals(0f, MC.player.input.forwardImpulse);
            assertTrue(MC.player.isNoGravity());
            assertEquals(landed.z, MC.player.getZ(), "forward is held, yet the player stays");
        } while (!Play.phase(PortalOverlayState.Phase.FADING_OUT));
        // One tick into FADING_OUT the held input is back, gravity is on, and forward moves the
        // player along +Z.
        game.tick();
        assertSame(held, MC.player.input);
        assertFalse(MC.player.isNoGravity());
        assertTrue(MC.player.getZ() > landed.z);
    }

    /** Walks a player into the End portal and lets go of forward once the transition starts. */
    private static Game walkIntoEndPortal() {
        // From z 3.5, holding forward walks the player into the End portal at z 5-6; releasing at
        // FADING_IN leaves later movement up to the caller.
        Game game = Play.at(3.5, Level.OVERWORLD, Level.END);
        MC.player.input.forwardImpulse = 1f;
        Play.until(game, () -> Play.phase(FADING_IN));
        MC.player.input.forwardImpulse = 0f;
        return game;
    }

    /**
     * Counts the pixels of game.gui whose ARGB value passes the colour test.
     */
    private static long count(Game game, IntPredicate colour) {
        return Arrays.stream(pixels(game.gui)).filter(colour).count();
    }

    private static int[] pixels(GuiGraphicsExtractor gui) {
        // Scansize equals the width, so rows pack into one array with no gaps.
        return gui.image.getRGB(0, 0, gui.guiWidth(), gui.guiHeight(), null, 0, gui.guiWidth());
    }

    /**
     * Picks 8-bit channels out of ARGB: red is bits 16-23 and green bits 8-15, so 0xFFC83214 gives
     * red 200 and green 50.
     */
    private static int red(int argb) { return (argb >> 16) & 0xFF; }
    private static int green(int argb) { return (argb >> 8) & 0xFF; }
}
