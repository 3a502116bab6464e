package com.example.portalfx.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Spawns dust-particle glow near nearby Nether portals.
 *
 * Periodically scans a box around the player for Nether portal blocks and spawns
 * two dust particles per found block, so clusters appear to shimmer and flicker.
 */
public class PortalAmbientGlow {

    private static final Random RNG = new Random();
    /**
     * Static, so every instance shares it. It counts down the ticks left before the next scan.
     */
    private static int scanCooldown = 0;

    // DustParticleOptions — two shades for variety
    private static final DustParticleOptions GLOW_DUST =
            new DustParticleOptions(0xF22659, 1.6f);  // crimson
    private static final DustParticleOptions GLOW_DUST_BRIGHT =
            new DustParticleOptions(0xFF8CA6, 2.1f);  // light pink

    private static final int SCAN_RADIUS   = 20;  // blocks
    private static final int SCAN_INTERVAL = 8;   // ticks between scans (0.4 s)
    /**
     * Once this many portal blocks have glowed, all three loops stop. That caps a scan at 80
     * particles.
     */
    private static final int MAX_PORTAL_BLOCKS = 40; // cap per scan pass


    @SubscribeEvent
    public void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;

        // Throttle scans — no need to scan every tick
        if (scanCooldown-- > 0) return;
        // The post-decrement adds one tick. After a scan sets this to 8, the next scan runs 9
        // ticks later.
        scanCooldown = SCAN_INTERVAL;

        BlockPos center  = mc.player.blockPosition();
        int      spawned = 0;

        // Scan a 3D box around the player for Nether portal blocks
        for (int dx = -SCAN_RADIUS; dx <= SCAN_RADIUS && spawned < MAX_PORTAL_BLOCKS; dx += 2) {
            for (int dz = -SCAN_RADIUS; dz <= SCAN_RADIUS && spawned < MAX_PORTAL_BLOCKS; dz += 2) {
                for (int dy = -8; dy <= 8 && spawned < MAX_PORTAL_BLOCKS; dy += 2) {
                    BlockPos pos = center.offset(dx, dy, dz);
                    // Blocks in unloaded chunks are skipped before their state is read.
                    if (!mc.level.isLoaded(pos)) continue;
                    if (mc.level.getBlockState(pos).getBlock() != Blocks.NETHER_PORTAL) continue;

                    spawnGlow(mc, pos);
                    spawned++;
                }
            }
        }
    }

    private static void spawnGlow(Minecraft mc, BlockPos pos) {
        double cx = pos.getX() + 0.5;
        double cy = pos.getY() + 0.5;
        double cz = pos.getZ() + 0.5;

        // Spawn 2 particles per portal block per scan — enough to look like a steady
        // glow cloud without flooding the particle engine.
        for (int i = 0; i < 2; i++) {
            // Each offset lies within ±0.45 of the centre, so particles stay inside the block.
            double ox = (RNG.nextDouble() - 0.5) * 0.9;
            double oy = (RNG.nextDouble() - 0.5) * 0.9;
            double oz = (RNG.nextDouble() - 0.5) * 0.9;

            // Mix the two dust colours, occasionally using the brighter one
            boolean bright = RNG.nextInt(6) == 0; // 1 in 6 is bright
            DustParticleOptions opt = bright ? GLOW_DUST_BRIGHT : GLOW_DUST;

            mc.level.addParticle(opt,
                    cx + ox, cy + oy, cz + oz,
                    0, 0, 0);
        }
    }
}
