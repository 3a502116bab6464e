// Stand-in for the game's server-side player (the game cannot be had here).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {
    /** Every payload sent to this player, as decoded from the bytes that went out. */
    public final List<CustomPacketPayload> sentPayloads = new ArrayList<>();

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }
}
