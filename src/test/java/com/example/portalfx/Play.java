package com.example.portalfx;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BooleanSupplier;

import com.example.portalfx.client.PortalOverlayState;
import com.example.portalfx.network.PortalTransitionPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import standin.Game;
import standin.ModLoader;

/** Drives the stand-in game for the tests. */
final class Play {
    static final Minecraft MC = Minecraft.getInstance();

    private Play() {}

    /** A player at x 8.5 and this z, facing +Z: the Nether portal is at z 0, the End portal at z 5-6. */
    static Game at(double z, String... dimensions) {
        return new Game(Game.world(dimensions), new Vec3(8.5, 64, z), 0f);
    }

    /** Ticks until done; fails after 1000 ticks. */
    static void until(Game game, BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 1000, "timed out");
            game.tick();
        }
    }

    /** A test class whose JVM loads the mod as a client; each test leaves the client idle. */
    abstract static class Client {
        @BeforeAll
        static void load() throws Exception {
            ModLoader.load(Dist.CLIENT, PortalFXMod.class);
        }

        /** Lets any transition run out, with the player away from every portal. */
        @AfterEach
        void settle() {
            Game away = new Game(Game.world(Level.OVERWORLD), new Vec3(8.5, 64, -20.5), 180f);
            until(away, () -> phase(PortalOverlayState.Phase.NONE));
        }
    }

    static boolean phase(PortalOverlayState.Phase phase) {
        return PortalOverlayState.phase == phase;
    }

    /** The values of the payloads sent to the game's player. */
    static List<Integer> sent(Game game) {
        return game.player.sentPayloads.stream().map(p -> ((PortalTransitionPayload) p).value()).toList();
    }

    /** The sounds played after the first `from`. */
    static List<SoundEvent> soundsFrom(int from) {
        List<SimpleSoundInstance> played = MC.getSoundManager().played;
        return played.subList(from, played.size()).stream().map(SimpleSoundInstance::sound).toList();
    }
}
