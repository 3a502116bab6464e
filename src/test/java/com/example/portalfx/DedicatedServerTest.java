/*
 * Loads the mod as a dedicated server, checks which payload values reach each Game's player, and
 * checks that no client hook was registered. Play.sent reads those values, so the assertions
 * compare them against the START, CONFIRM and END constants.
 */
package com.example.portalfx;

import static com.example.portalfx.network.PortalTransitionPayload.CONFIRM;
import static com.example.portalfx.network.PortalTransitionPayload.END;
import static com.example.portalfx.network.PortalTransitionPayload.START;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ExtractBlockOutlineRenderStateEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Game;
import standin.ModLoader;

/** The mod on a dedicated server: payloads go out, and nothing of the client is there. */
class DedicatedServerTest {
    @BeforeAll
    static void load() throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER, PortalFXMod.class);
    }

    @Test
    void serverSendsPayloadsAndRegistersNoClientPart() {
        Game nether = Play.at(0.5, Level.OVERWORLD, Level.NETHER);
        // PORTAL_WAIT ticks in the Nether portal at z 0.5, with a Nether present, give START and
        // then CONFIRM.
        for (int i = 0; i < Game.PORTAL_WAIT; i++) nether.tick();
        assertEquals(List.of(START, CONFIRM), Play.sent(nether));

        // z 5.5 lies inside the End portal at z 5-6, so a single tick yields END, then CONFIRM.
        Game end = Play.at(5.5, Level.OVERWORLD, Level.END);
        end.tick();
        assertEquals(List.of(END, CONFIRM), Play.sent(end));

        // An empty layer list and an uncancelled outline event show that no client handler was
        // registered.
        assertTrue(ModLoader.modBus.post(new RegisterGuiLayersEvent()).layers.isEmpty(), "no GUI layer");
        var outline = new ExtractBlockOutlineRenderStateEvent(Blocks.NETHER_PORTAL.defaultBlockState());
        assertFalse(NeoForge.EVENT_BUS.post(outline).isCanceled(), "no client listener");
    }

    @Test
    void endIsSentAgainOnlyAfterContactEnds() {
        // Only the Overworld exists, so no CONFIRM follows; END repeats only after a move to z 3.5
        // ends contact and the return to 5.5 starts a new one.
        Game game = Play.at(5.5, Level.OVERWORLD);
        for (int i = 0; i < 5; i++) game.tick();
        game.player.setPos(new Vec3(8.5, 64, 3.5));
        game.tick();
        game.player.setPos(new Vec3(8.5, 64, 5.5));
        game.tick();
        assertEquals(List.of(END, END), Play.sent(game));
    }
}
