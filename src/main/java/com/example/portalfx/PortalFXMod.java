/*
 * Wires the mod up at load: packet registration goes on the mod bus, two server-side portal
 * listeners go on the game event bus, and client effects are set up only on a physical client.
 */
package com.example.portalfx;

import com.example.portalfx.client.PortalFXClient;
import com.example.portalfx.network.PortalFXNetworking;
import com.example.portalfx.server.PortalContactTracker;
import com.example.portalfx.server.PortalDimensionListener;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

@Mod(PortalFXMod.MOD_ID)
public class PortalFXMod {
    /**
     * Also the namespace of the client overlay layer's identifier.
     */
    public static final String MOD_ID = "portalfx";

    public PortalFXMod(IEventBus modEventBus) {
        // Shared: custom packet registration
        modEventBus.addListener(PortalFXNetworking::register);

        // Shared: server-side portal/dimension detection
        NeoForge.EVENT_BUS.register(new PortalDimensionListener());

        // Shared: server-side portal contact tracking
        NeoForge.EVENT_BUS.register(new PortalContactTracker());

        // Client-only: overlay, camera effects, particles, movement freeze
        if (FMLEnvironment.getDist().isClient()) {
            // Guarded because PortalFXClient uses client classes such as Minecraft, which a
            // dedicated server does not have.
            PortalFXClient.init(modEventBus);
        }
    }
}
