// Stand-in for the game's frame timer (the game cannot be had here); the mod reads nothing from it.
package net.minecraft.client;

public interface DeltaTracker {}
