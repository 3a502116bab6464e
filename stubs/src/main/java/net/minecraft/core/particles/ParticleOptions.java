// Stand-in for the game's particle kind (the game cannot be had here).
package net.minecraft.core.particles;

public interface ParticleOptions {}
