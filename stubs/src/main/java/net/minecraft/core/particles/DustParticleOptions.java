// Stand-in for the game's coloured dust particle (the game cannot be had here).
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {}
