// Stand-in for the game's server (the game cannot be had here): its levels by dimension.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final Map<String, ServerLevel> levels = new HashMap<>();

    public MinecraftServer(String... dimensions) {
        for (String dimension : dimensions) levels.put(dimension, new ServerLevel(this, dimension));
    }

    /** The level of a dimension, or null when this server has none. */
    public ServerLevel getLevel(String dimension) {
        return levels.get(dimension);
    }
}
