package com.example.portalfx.network;

import com.example.portalfx.client.PortalFXClient;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Registers the transition payload, sent from the server to the client.
 */
public class PortalFXNetworking {

    private static final String PROTOCOL_VERSION = "1";

    public static void register(RegisterPayloadHandlersEvent event) {
        // The handler runs only when a payload reaches a client, so a dedicated server never loads
        // the client class it calls.
        event.registrar(PROTOCOL_VERSION).playToClient(
                PortalTransitionPayload.TYPE,
                PortalTransitionPayload.STREAM_CODEC,
                (payload, context) -> PortalFXClient.onPayload(payload.value()));
    }
}
