// Stand-in for the game's particle registry (the game cannot be had here): the kinds the mod spawns.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final SimpleParticleType PORTAL = new SimpleParticleType("portal");
}
