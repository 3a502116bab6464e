// Stand-in for the game's axis-aligned box (the game cannot be had here).
package net.minecraft.world.phys;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    /** Shrinks the box by the given amount on each side of each axis. */
    public AABB deflate(double x, double y, double z) {
        return new AABB(minX + x, minY + y, minZ + z, maxX - x, maxY - y, maxZ - z);
    }
}
