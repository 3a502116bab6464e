// Stand-in for the game's sound registry (the game cannot be had here): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public class SoundEvents {
    public static final SoundEvent PORTAL_TRIGGER = of("block.portal.trigger");
    public static final SoundEvent PORTAL_TRAVEL = of("block.portal.travel");
    public static final SoundEvent END_PORTAL_SPAWN = of("block.end_portal.spawn");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");

    private static SoundEvent of(String path) {
        return new SoundEvent(Identifier.fromNamespaceAndPath("minecraft", path));
    }
}
