// Stand-in for the game's client world (the game cannot be had here): the server's blocks, its own
// loaded chunks, and the particles spawned in it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public record Particle(ParticleOptions options, double x, double y, double z) {}

    /** Particles spawned since the host last cleared the list. */
    public final List<Particle> particles = new ArrayList<>();
    private final Set<Long> loadedChunks = new HashSet<>();

    public ClientLevel(ServerLevel server) {
        super(server);
    }

    @Override
    public boolean isLoaded(BlockPos pos) {
        return loadedChunks.contains(chunkKey(pos.getX() >> 4, pos.getZ() >> 4));
    }

    /** Loads the chunks r chunks away from the one that holds center; ring 0 is that chunk. */
    public void loadRing(BlockPos center, int r) {
        int cx = center.getX() >> 4, cz = center.getZ() >> 4;
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                if (Math.max(Math.abs(x), Math.abs(z)) == r) loadedChunks.add(chunkKey(cx + x, cz + z));
            }
        }
    }

    public void addParticle(ParticleOptions options, double x, double y, double z,
                            double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new Particle(options, x, y, z));
    }

    private static long chunkKey(int cx, int cz) {
        return ((long) cx << 32) | (cz & 0xFFFFFFFFL);
    }
}
