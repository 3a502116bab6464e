package com.example.portalfx.client;

import com.example.portalfx.PortalFXMod;
import com.example.portalfx.network.PortalTransitionPayload;

import net.minecraft.client.Minecraft;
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
                Identifier.fromNamespaceAndPath(PortalFXMod.MOD_ID, "transition_overlay"),
                new PortalOverlayRenderer()));

        NeoForge.EVENT_BUS.register(new PortalTickListener());
        NeoForge.EVENT_BUS.register(new PortalCameraEffects());
        NeoForge.EVENT_BUS.register(new PortalAmbientGlow());
        NeoForge.EVENT_BUS.register(new PortalOutlineHider());
        NeoForge.EVENT_BUS.register(new PortalEndSwirl());
        NeoForge.EVENT_BUS.register(new PortalFreeze());
    }

    /**
     * Hands a transition payload from the server to the overlay state. Reached only on a client,
     * when the payload arrives.
     */
    public static void onPayload(int value) {
        switch (value) {
            case PortalTransitionPayload.START ->
                    PortalOverlayState.startNetherTransition(Minecraft.getInstance().level);
            case PortalTransitionPayload.CONFIRM -> PortalOverlayState.confirmedByServer = true;
            case PortalTransitionPayload.CANCEL -> PortalOverlayState.cancelUnconfirmed();
            // Refused while a transition runs or in the cooldown.
            case PortalTransitionPayload.END -> PortalOverlayState.startTransition(PortalOverlayState.PortalType.END);
        }
    }
}
