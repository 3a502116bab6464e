package com.example.portalfx.server;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.example.portalfx.network.PortalTransitionPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Tells the client when a player steps into an End portal, once per contact.
 */
public class PortalContactTracker {

    /** Players whose box touched an End portal on their last tick. */
    private final Set<UUID> inContact = new HashSet<>();

    @SubscribeEvent
    public void onPlayerTick(PlayerTickEvent.Pre event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        boolean touching = touchesEndPortal(player.level(), player.getBoundingBox());
        if (!touching) {
            inContact.remove(player.getUUID());
        } else if (inContact.add(player.getUUID())) {
            // Only the first tick of a contact sends END.
            PacketDistributor.sendToPlayer(player, new PortalTransitionPayload(PortalTransitionPayload.END));
        }
    }

    /**
     * Whether a loaded End portal block overlaps the box, shrunk by 0.08 blocks in X and Z as on the
     * client.
     */
    private static boolean touchesEndPortal(Level level, AABB playerBox) {
        AABB box = playerBox.deflate(0.08, 0.0, 0.08);
        // Edges pulled in by eps, so a box edge on a block boundary does not reach the next block.
        double eps = 1e-5;
        BlockPos.MutableBlockPos mpos = new BlockPos.MutableBlockPos();
        for (int x = (int) Math.floor(box.minX + eps); x <= (int) Math.floor(box.maxX - eps); x++) {
            for (int y = (int) Math.floor(box.minY + eps); y <= (int) Math.floor(box.maxY - eps); y++) {
                for (int z = (int) Math.floor(box.minZ + eps); z <= (int) Math.floor(box.maxZ - eps); z++) {
                    mpos.set(x, y, z);
                    if (level.isLoaded(mpos) && level.getBlockState(mpos).is(Blocks.END_PORTAL)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
