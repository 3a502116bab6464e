// Stand-in for the game's world (the game cannot be had here): block states by position.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public static final String OVERWORLD = "overworld";
    public static final String NETHER = "the_nether";
    public static final String END = "the_end";

    public final String dimension;
    private final Map<Long, BlockState> blocks;

    protected Level(String dimension) {
        this.dimension = dimension;
        this.blocks = new HashMap<>();
    }

    /** A view of another level's blocks, as a client's copy of a server's world. */
    protected Level(Level shared) {
        this.dimension = shared.dimension;
        this.blocks = shared.blocks;
    }

    /** Every chunk of a server level is loaded. */
    public boolean isLoaded(BlockPos pos) {
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos.asLong(), Blocks.AIR.defaultBlockState());
    }

    public void setBlock(BlockPos pos, Block block) {
        blocks.put(pos.asLong(), block.defaultBlockState());
    }
}
