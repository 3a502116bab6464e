// Stand-in for the game's sound event (the game cannot be had here).
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {}
