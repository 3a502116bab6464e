package com.example.portalfx.mixin;

import com.example.portalfx.network.PortalTransitionPayload;
import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.portal.TeleportTransition;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Signals the client via a custom payload when a nether portal teleport
 * starts (START) or when no destination was found (CANCEL).
 *
 * <ul>
 *   <li>{@link #portalfx$signalStart}  at HEAD  → sends START</li>
 *   <li>{@link #portalfx$signalFailure} at RETURN → sends CANCEL if no destination was computed</li>
 * </ul>
 */
@Mixin(NetherPortalBlock.class)
public class MixinNetherPortalSignal {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * HEAD: payload value 0 = START.
     */
    @Inject(method = "getPortalDestination", at = @At("HEAD"))
    private void portalfx$signalStart(
            ServerLevel level, Entity entity, BlockPos pos,
            CallbackInfoReturnable<TeleportTransition> cir) {
        // Only players get the payload; other entities using the portal send nothing.
        if (entity instanceof ServerPlayer player) {
            LOGGER.info("[PortalFX] SERVER nether teleport starting -> sending START to {}",
                    player.getName().getString());
            PacketDistributor.sendToPlayer(player, new PortalTransitionPayload(PortalTransitionPayload.START));
        }
    }

    /**
     * RETURN with null destination: payload value 2 = CANCEL.
     */
    @Inject(method = "getPortalDestination", at = @At("RETURN"))
    private void portalfx$signalFailure(
            ServerLevel level, Entity entity, BlockPos pos,
            CallbackInfoReturnable<TeleportTransition> cir) {
        // Runs after the destination is computed on the same call as the HEAD hook, so a failed
        // lookup sends START and then CANCEL (2) to the player.
        if (cir.getReturnValue() == null && entity instanceof ServerPlayer player) {
            LOGGER.info("[PortalFX] SERVER nether destination was null -> sending CANCEL");
            PacketDistributor.sendToPlayer(player, new PortalTransitionPayload(PortalTransitionPayload.CANCEL));
        }
    }
}
