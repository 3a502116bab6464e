package com.example.portalfx.client;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ExtractBlockOutlineRenderStateEvent;

/**
 * Hides the white block-selection outline that renders around Nether portal blocks
 * when the player's crosshair is pointing at one.
 */
public class PortalOutlineHider {

    @SubscribeEvent
    public void onOutline(ExtractBlockOutlineRenderStateEvent event) {
        BlockState state = event.getBlockState();
        if (state.is(Blocks.NETHER_PORTAL)) {
            // Only the outline of portal blocks is cancelled; every other block keeps its outline.
            event.setCanceled(true);
        }
    }
}
