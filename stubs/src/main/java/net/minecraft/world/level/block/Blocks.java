// Stand-in for the game's block registry (the game cannot be had here): the blocks the mod and the host use.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block("air");
    public static final Block STONE = new Block("stone");
    public static final Block OBSIDIAN = new Block("obsidian");
    public static final Block NETHER_PORTAL = new NetherPortalBlock();
    public static final Block END_PORTAL = new Block("end_portal");
}
