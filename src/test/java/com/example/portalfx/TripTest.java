/*
 * Runs whole portal trips with the mod loaded as a client, checking payload order,
 * PortalOverlayState phases, the sounds played and the End particle ring. Each test first counts
 * the sounds already played so soundsFrom reads only this trip's sounds. It also records the
 * starting ClientLevel to tell whether the level was replaced. Worlds without the target dimension
 * test the two failure paths: CANCEL for the Nether, and a timed cancel when an End trip gets no
 * CONFIRM.
 */
package com.example.portalfx;

import static com.example.portalfx.Play.MC;
import static com.example.portalfx.client.PortalOverlayState.Phase.FADING_OUT;
import static com.example.portalfx.client.PortalOverlayState.Phase.NONE;
import static com.example.portalfx.network.PortalTransitionPayload.CANCEL;
import static com.example.portalfx.network.PortalTransitionPayload.CONFIRM;
import static com.example.portalfx.network.PortalTransitionPayload.END;
import static com.example.portalfx.network.PortalTransitionPayload.START;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import com.example.portalfx.client.PortalOverlayState;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Portal trips as the server signals them, with their sounds and the End swirl. */
class TripTest extends Play.Client {
    @Test
    void netherTrip() {
        Game game = Play.at(0.5, Level.OVERWORLD, Level.NETHER);
        int sounds = MC.getSoundManager().played.size();
        ClientLevel start = MC.level;
        Play.until(game, () -> !Play.phase(NONE));
        // The phase first leaves NONE on tick PORTAL_WAIT, and by then both payloads have arrived
        // and the level object has been replaced.
        assertEquals(Game.PORTAL_WAIT, game.tick);
        assertEquals(List.of(START, CONFIRM), Play.sent(game));
        assertEquals(PortalOverlayState.PortalType.NETHER, PortalOverlayState.portalType);
        assertNotSame(start, MC.level);

        // Every particle up to FADING_OUT is kept, to show none is the End swirl's PORTAL type.
        List<ClientLevel.Particle> particles = new ArrayList<>();
        Play.until(game, () -> {
            particles.addAll(MC.level.particles);
            return Play.phase(FADING_OUT);
        });
        // After the animation it waited for the chunks 48 blocks round the player.
        assertTrue(PortalOverlayState.chunkWaitTicks > 0);
        // 48 blocks is three chunk widths of 16 in both x and z.
        assertTrue(MC.level.isLoaded(MC.player.blockPosition().offset(48, 0, 48)));
        assertTrue(particles.stream().noneMatch(p -> p.options() == ParticleTypes.PORTAL), "no End swirl");
        assertEquals(List.of(SoundEvents.PORTAL_TRIGGER, SoundEvents.PORTAL_TRAVEL), Play.soundsFrom(sounds));

        Play.until(game, () -> Play.phase(NONE));
        game.tick();
        // After NONE the player still stands in the arrival portal; walking forward out of it must
        // clear the cooldown.
        assertTrue(PortalOverlayState.cooldownActive, "still in the portal it landed in");
        MC.player.input.forwardImpulse = 1f;
        Play.until(game, () -> !PortalOverlayState.cooldownActive);
        MC.player.input.forwardImpulse = 0f;
        assertFalse(MC.level.getBlockState(MC.player.blockPosition()).is(Blocks.NETHER_PORTAL));
    }

    @Test
    void failedNetherTripFadesBackWithoutArriving() {
        // With only the Overworld there is no Nether destination, so CANCEL follows START.
        Game game = Play.at(0.5, Level.OVERWORLD);
        int sounds = MC.getSoundManager().played.size();
        ClientLevel start = MC.level;
        Play.until(game, () -> !Play.phase(NONE));
        assertEquals(List.of(START, CANCEL), Play.sent(game));
        // A cancelled trip's first phase after NONE is FADING_OUT, with no animation.
        assertTrue(Play.phase(FADING_OUT));
        Play.until(game, () -> Play.phase(NONE));
        assertSame(start, MC.level);
        assertFalse(Play.soundsFrom(sounds).contains(SoundEvents.PORTAL_TRAVEL));
    }

    @Test
    void endTrip() {
        Game game = Play.at(3.5, Level.OVERWORLD, Level.END);
        int sounds = MC.getSoundManager().played.size();
        MC.player.input.forwardImpulse = 1f;
        Play.until(game, () -> !Play.phase(NONE));
        MC.player.input.forwardImpulse = 0f;
        assertEquals(List.of(END, CONFIRM), Play.sent(game));
        assertEquals(PortalOverlayState.PortalType.END, PortalOverlayState.portalType);

        List<ClientLevel.Particle> swirl = new ArrayList<>();
        Play.until(game, () -> {
            swirl.addAll(MC.level.particles);
            return Play.phase(FADING_OUT);
        });
        assertTrue(PortalOverlayState.chunkWaitTicks > 0);
        assertEquals(List.of(SoundEvents.END_PORTAL_SPAWN, SoundEvents.ENDERMAN_TELEPORT), Play.soundsFrom(sounds));
        // Four particles a tick means more than 100 covers over 25 ticks of swirl; the radius
        // check below uses the player's final position, so it holds only while the player keeps
        // its x and z.
        assertTrue(swirl.size() > 100);
        for (ClientLevel.Particle p : swirl) {
            assertSame(ParticleTypes.PORTAL, p.options());
            assertEquals(1.2, Math.hypot(p.x() - MC.player.getX(), p.z() - MC.player.getZ()), 1e-9, "on the ring");
        }
        // The ring turns: the first particle of each tick is not where it was the tick before.
        assertTrue(swirl.get(0).x() != swirl.get(4).x() || swirl.get(0).z() != swirl.get(4).z());

        Play.until(game, () -> Play.phase(NONE));
        game.tick();
        // PortalEndSwirl returns early on NONE, so an idle tick adds no particles.
        assertTrue(MC.level.particles.isEmpty(), "no swirl when idle");
    }

    @Test
    void unconfirmedEndTripIsCancelledAfterTheWait() {
        // Only the Overworld exists, so CONFIRM never comes.
        Game game = Play.at(3.5, Level.OVERWORLD);
        int sounds = MC.getSoundManager().played.size();
        MC.player.input.forwardImpulse = 1f;
        Play.until(game, () -> !Play.phase(NONE));
        MC.player.input.forwardImpulse = 0f;
        int started = game.tick;
        Play.until(game, () -> Play.phase(FADING_OUT));
        // From the first non-NONE tick, FADING_OUT begins only after the fade-in, the animation
        // and the whole chunk wait have passed.
        assertEquals(PortalOverlayState.FADE_IN_TICKS + PortalOverlayState.ANIMATE_TICKS
                + PortalOverlayState.MAX_CHUNK_WAIT_TICKS, game.tick - started);
        // END goes out only on a contact's first tick, so standing in the portal sends no second
        // one.
        assertEquals(List.of(END), Play.sent(game), "once, though the player stays in the portal");
        Play.until(game, () -> Play.phase(NONE));
        assertFalse(Play.soundsFrom(sounds).contains(SoundEvents.ENDERMAN_TELEPORT));
    }
}
