// Stand-in for the game itself (the game cannot be had here): a server with one player and, on a client,
// the local player, ticking as the game does and drawing a frame after each tick. It logs what happens.
package standin;

import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NetherPortalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ExtractBlockOutlineRenderStateEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.client.gui.GuiLayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Game {
    private static final Logger LOG = LoggerFactory.getLogger("host");

    /** Ticks a player stands in a Nether portal before the trip. */
    public static final int PORTAL_WAIT = 80;
    /** A client loads one more ring of chunks around the player this often, in ticks. */
    private static final int RING_TICKS = 20;
    /** The last ring of chunks a client loads. */
    private static final int VIEW_DISTANCE = 8;
    /** Push of a held forward key in a tick, in blocks; friction keeps this share of the motion. */
    private static final double WALK = 0.1, FRICTION = 0.6;
    private static final double EYE_HEIGHT = 1.62, REACH = 5.0;
    public static final float FOV = 70f;
    private static final int GUI_WIDTH = 320, GUI_HEIGHT = 180;
    /** The world behind the GUI, as the frame shows it. */
    public static final int WORLD_COLOUR = 0xFF6D8FB8;
    private static final Vec3 END_SPAWN = new Vec3(100.5, 49, 0.5), WORLD_SPAWN = new Vec3(0.5, 64, 0.5);
    private static final DeltaTracker DELTA = new DeltaTracker() {};

    public final MinecraftServer server;
    public final ServerPlayer player;
    private final boolean client = FMLEnvironment.getDist().isClient();
    public int tick;
    private int portalTime, rings, levelTicks;
    private boolean leavePortalFirst;
    private String lastSpawned = "";

    // The last frame: the camera, whether the outline of the block looked at was drawn (null: none
    // looked at), and the GUI.
    public float yaw, pitch, roll;
    public double fov;
    public Boolean outlineDrawn;
    public GuiGraphicsExtractor gui;

    /**
     * A server with these dimensions. Its overworld has a Nether portal at x 8-9, y 64-66, z 0, an End
     * portal at x 7-9, y 64, z 5-6, and a stone block at (8, 65, -7).
     */
    public static MinecraftServer world(String... dimensions) {
        MinecraftServer server = new MinecraftServer(dimensions);
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        NetherPortalBlock.buildPortal(overworld, new BlockPos(8, 64, 0));
        for (int x = 7; x <= 9; x++) {
            for (int z = 5; z <= 6; z++) overworld.setBlock(new BlockPos(x, 64, z), Blocks.END_PORTAL);
        }
        overworld.setBlock(new BlockPos(8, 65, -7), Blocks.STONE);
        return server;
    }

    /** A player joins the server's overworld at a position, facing yRot, with every chunk around it loaded. */
    public Game(MinecraftServer server, Vec3 at, float yRot) {
        this.server = server;
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        player = new ServerPlayer(overworld, "Steve");
        player.setPos(at);
        if (!client) return;
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(overworld);
        mc.player = new LocalPlayer(mc.level, "Steve");
        mc.player.setPos(at);
        mc.player.yRot = yRot;
        mc.setScreen(null);
        for (rings = 0; rings <= VIEW_DISTANCE; rings++) mc.level.loadRing(mc.player.blockPosition(), rings);
    }

    public void tick() {
        tick++;
        if (client) clientTick(Minecraft.getInstance());
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
        usePortal();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
        if (client) frame(Minecraft.getInstance());
    }

    private void clientTick(Minecraft mc) {
        if (rings <= VIEW_DISTANCE && ++levelTicks % RING_TICKS == 0) mc.level.loadRing(mc.player.blockPosition(), rings++);
        if (mc.screen instanceof ReceivingLevelScreen && mc.level.isLoaded(mc.player.blockPosition())) {
            mc.setScreen(null);
            LOG.info("tick {}: the chunk under the player has loaded: the game closes the loading screen", tick);
        }
        Screen open = mc.screen;
        mc.level.particles.clear();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        walk(mc.player);
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (open != null && mc.screen == null) {
            LOG.info("tick {}: {} closed during the client tick", tick, open.getClass().getSimpleName());
        }
        String spawned = mc.level.particles.stream().collect(Collectors.groupingBy(
                p -> p.options().getClass().getSimpleName(), TreeMap::new, Collectors.counting())).toString();
        // A run of ticks that spawn the same is told once.
        if (!mc.level.particles.isEmpty() && !spawned.equals(lastSpawned)) {
            LOG.info("tick {}: particles spawned {}", tick, spawned);
        }
        lastSpawned = spawned;
        // The client's movement reaches the server.
        player.setPos(mc.player.position());
    }

    /** The player walks where it faces by its input and moves by its delta movement. */
    private static void walk(LocalPlayer p) {
        Vec3 v = p.getDeltaMovement().add(ahead(p, WALK * p.input.forwardImpulse));
        p.setPos(p.position().add(v));
        p.setDeltaMovement(new Vec3(v.x * FRICTION, v.y, v.z * FRICTION));
    }

    /**
     * A Nether portal takes the player after PORTAL_WAIT ticks in it, an End portal at once; a player who
     * lands in a portal steps out before it counts again.
     */
    private void usePortal() {
        ServerLevel level = player.level();
        BlockPos pos = portalTouched(level);
        Block block = pos == null ? null : level.getBlockState(pos).getBlock();
        if (block == null) {
            portalTime = 0;
            leavePortalFirst = false;
        } else if (leavePortalFirst) {
            return;
        } else if (block == Blocks.END_PORTAL) {
            boolean toEnd = !level.dimension.equals(Level.END);
            ServerLevel destination = server.getLevel(toEnd ? Level.END : Level.OVERWORLD);
            if (destination != null) teleport(new TeleportTransition(destination, toEnd ? END_SPAWN : WORLD_SPAWN));
        } else if (++portalTime >= PORTAL_WAIT) {
            // The wait starts over whether or not a destination is found.
            portalTime = 0;
            TeleportTransition transition = ((NetherPortalBlock) block).getPortalDestination(level, player, pos);
            if (transition != null) teleport(transition);
        }
    }

    /** A portal block at the player's feet under one of the corners of its box, or null. */
    private BlockPos portalTouched(ServerLevel level) {
        AABB box = player.getBoundingBox();
        for (double x : new double[] {box.minX, box.maxX}) {
            for (double z : new double[] {box.minZ, box.maxZ}) {
                BlockPos pos = BlockPos.containing(x, box.minY, z);
                Block block = level.getBlockState(pos).getBlock();
                if (block == Blocks.NETHER_PORTAL || block == Blocks.END_PORTAL) return pos;
            }
        }
        return null;
    }

    private void teleport(TeleportTransition to) {
        player.setLevel(to.newLevel());
        player.setPos(to.position());
        leavePortalFirst = true;
        LOG.info("tick {}: the player is teleported to {} at {}", tick, to.newLevel().dimension, to.position());
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
        if (!client) return;
        // The client gets the new dimension as a new level, behind a loading screen.
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(to.newLevel());
        mc.player.setLevel(mc.level);
        mc.player.setPos(to.position());
        mc.setScreen(new ReceivingLevelScreen());
        rings = 0;
        levelTicks = 0;
    }

    private void frame(Minecraft mc) {
        float playerYaw = mc.player.yRot;
        var angles = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeCameraAngles(playerYaw, 0f, 0f));
        yaw = angles.getYaw();
        pitch = angles.getPitch();
        roll = angles.getRoll();
        fov = NeoForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(FOV)).getFOV();
        if (yaw != playerYaw || pitch != 0f || roll != 0f) {
            LOG.info("tick {}: camera moved by yaw {} pitch {} roll {}", tick,
                    String.format("%+.3f", yaw - playerYaw), String.format("%+.3f", pitch), String.format("%+.3f", roll));
        }
        if (fov != FOV) LOG.info("tick {}: FOV {}", tick, String.format("%.1f", fov));

        BlockPos target = lookedAt(mc);
        Boolean drawn = null;
        if (target != null) {
            BlockState state = mc.level.getBlockState(target);
            drawn = !NeoForge.EVENT_BUS.post(new ExtractBlockOutlineRenderStateEvent(state)).isCanceled();
            if (!drawn.equals(outlineDrawn)) {
                LOG.info("tick {}: outline of the {} looked at is {}", tick, state.getBlock(), drawn ? "drawn" : "hidden");
            }
        }
        outlineDrawn = drawn;

        gui = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT);
        gui.fill(0, 0, GUI_WIDTH, GUI_HEIGHT, WORLD_COLOUR);
        for (GuiLayer layer : ModLoader.LAYERS) layer.render(gui, DELTA);
    }

    /** The first block that is not air within reach, straight ahead at eye height. */
    private static BlockPos lookedAt(Minecraft mc) {
        for (double d = 0; d <= REACH; d += 0.1) {
            Vec3 at = mc.player.position().add(ahead(mc.player, d)).add(0, EYE_HEIGHT, 0);
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            if (!mc.level.getBlockState(pos).is(Blocks.AIR)) return pos;
        }
        return null;
    }

    /** The horizontal step of this length in the direction the player faces. */
    private static Vec3 ahead(LocalPlayer p, double length) {
        double facing = Math.toRadians(p.yRot);
        return new Vec3(-Math.sin(facing) * length, 0, Math.cos(facing) * length);
    }
}
