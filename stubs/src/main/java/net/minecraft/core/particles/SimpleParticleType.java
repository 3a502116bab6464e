// Stand-in for the game's plain particle kind (the game cannot be had here).
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {}
