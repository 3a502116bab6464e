package com.example.portalfx.server;

import com.example.portalfx.network.PortalTransitionPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Confirms a transition to the client once the server has moved the player into another dimension.
 */
public class PortalDimensionListener {

    @SubscribeEvent
    public void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            PacketDistributor.sendToPlayer(player, new PortalTransitionPayload(PortalTransitionPayload.CONFIRM));
        }
    }
}
