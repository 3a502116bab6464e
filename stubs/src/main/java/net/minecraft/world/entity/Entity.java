// Stand-in for the game's entity (the game cannot be had here): position, a 0.6 x 1.8 box and motion.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final String name;
    private Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean noGravity;
    /** Facing in degrees: 0 looks toward +Z, -90 toward +X. */
    public float yRot;

    public Entity(Level level, String name) {
        this.level = level;
        this.name = name;
    }

    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }

    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public Vec3 position() { return position; }
    public void setPos(Vec3 position) { this.position = position; }

    public BlockPos blockPosition() {
        return BlockPos.containing(position.x, position.y, position.z);
    }

    /**
     * Built anew from the position on each call and the same size for every entity; in the game an
     * entity's box follows the dimensions of its type and pose.
     */
    public AABB getBoundingBox() {
        return new AABB(position.x - 0.3, position.y, position.z - 0.3,
                position.x + 0.3, position.y + 1.8, position.z + 0.3);
    }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }

    /** The host has no sprinting. */
    public void setSprinting(boolean sprinting) {}

    public Component getName() { return Component.literal(name); }
    public UUID getUUID() { return uuid; }
}
