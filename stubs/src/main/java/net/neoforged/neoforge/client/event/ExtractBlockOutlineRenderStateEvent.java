// Stand-in for the loader's block outline event (the loader cannot be had here); cancelled, no outline is drawn.
package net.neoforged.neoforge.client.event;

import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class ExtractBlockOutlineRenderStateEvent extends Event implements ICancellableEvent {
    private final BlockState blockState;

    public ExtractBlockOutlineRenderStateEvent(BlockState blockState) {
        this.blockState = blockState;
    }

    public BlockState getBlockState() {
        return blockState;
    }
}
