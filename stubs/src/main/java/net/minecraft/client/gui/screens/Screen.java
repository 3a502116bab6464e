// Stand-in for the game's screen (the game cannot be had here).
package net.minecraft.client.gui.screens;

public class Screen {}
