package com.example.portalfx.client;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * CLIENT-ONLY entry point. Called from PortalFXMod only on physical clients.
 * The overlay implements GuiLayer and is registered via RegisterGuiLayersEvent.
 */
public class PortalFXClient {

    /**
     * Called only on physical clients. The overlay layer goes on the mod bus; the tick, camera and
     * render listeners go on the game bus.
     */
    public static void init(IEventBus modEventBus) {
        // GuiLayer implementation registered above all other layers
        modEventBus.addListener((RegisterGuiLayersEvent e) ->
            e.registerAboveAll(
                Identifier.fromNamespaceAndPath("portalfx", "transition_overlay"),
                new PortalOverlayRenderer()));

        NeoForge.EVENT_BUS.register(new PortalTickListener());
        NeoForge.EVENT_BUS.register(new PortalCameraEffects());
        NeoForge.EVENT_BUS.register(new PortalAmbientGlow());
        NeoForge.EVENT_BUS.register(new PortalOutlineHider());
        NeoForge.EVENT_BUS.register(new PortalEndSwirl());
        NeoForge.EVENT_BUS.register(new PortalFreeze());
    }
}
