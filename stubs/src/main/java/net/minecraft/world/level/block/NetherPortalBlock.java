// Stand-in for the game's Nether portal block (the game cannot be had here). Its destination lookup
// runs the mixins that the stand-in loader applied at HEAD and at RETURN.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import standin.ModLoader;

public class NetherPortalBlock extends Block {
    /** Nether distances are an eighth of the overworld's. */
    private static final int SCALE = 8;

    public NetherPortalBlock() {
        super("nether_portal");
    }

    /**
     * The trip into the other dimension from the portal block at pos, with a portal built where the
     * entity lands; null when the server has no level for that dimension.
     */
    public TeleportTransition getPortalDestination(ServerLevel level, Entity entity, BlockPos pos) {
        String method = "getPortalDestination";
        ModLoader.inject(this, method, "HEAD", new CallbackInfoReturnable<>(method, false), level, entity, pos);
        boolean toNether = !level.dimension.equals(Level.NETHER);
        ServerLevel destination = level.getServer().getLevel(toNether ? Level.NETHER : Level.OVERWORLD);
        TeleportTransition result = null;
        if (destination != null) {
            BlockPos at = toNether
                    ? new BlockPos(Math.floorDiv(pos.getX(), SCALE), pos.getY(), Math.floorDiv(pos.getZ(), SCALE))
                    : new BlockPos(pos.getX() * SCALE, pos.getY(), pos.getZ() * SCALE);
            buildPortal(destination, at);
            result = new TeleportTransition(destination, new Vec3(at.getX() + 0.5, at.getY(), at.getZ() + 0.5));
        }
        ModLoader.inject(this, method, "RETURN", new CallbackInfoReturnable<>(method, false, result), level, entity, pos);
        return result;
    }

    /** A portal two blocks wide along X and three tall in an obsidian frame; bottom is its lower west block. */
    public static void buildPortal(Level level, BlockPos bottom) {
        for (int dx = -1; dx <= 2; dx++) {
            for (int dy = -1; dy <= 3; dy++) {
                boolean frame = dx == -1 || dx == 2 || dy == -1 || dy == 3;
                level.setBlock(bottom.offset(dx, dy, 0), frame ? Blocks.OBSIDIAN : Blocks.NETHER_PORTAL);
            }
        }
    }
}
