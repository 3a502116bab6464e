// Stand-in for the game's loading screen shown on a dimension change (the game cannot be had here).
package net.minecraft.client.gui.screens;

public class ReceivingLevelScreen extends Screen {}
