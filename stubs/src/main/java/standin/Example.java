// The start: loads the mod into the stand-in game as a client and takes one player on four portal trips,
// saving one overlay frame a third of the way into the animation for each portal type under target/.
package standin;

import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import com.example.portalfx.PortalFXMod;
import com.example.portalfx.client.PortalOverlayState;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Example {
    private static final Logger LOG = LoggerFactory.getLogger("example");
    private static final Vec3 START = new Vec3(8.5, 64, -3.5);
    private static final Minecraft MC = Minecraft.getInstance();

    private static PortalOverlayState.Phase lastPhase = PortalOverlayState.Phase.NONE;

    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT, PortalFXMod.class);
        Game game = new Game(Game.world(Level.OVERWORLD, Level.NETHER, Level.END), START, 180f);
        LOG.info("== A player looks at a stone block, then turns round to a Nether portal");
        run(game, 10, () -> false);
        MC.player.yRot = 0f;
        run(game, 10, () -> false);

        LOG.info("== It walks into the Nether portal and waits there");
        walk(game, () -> in(Blocks.NETHER_PORTAL));
        trip(game);

        LOG.info("== In the Nether it steps out of the portal it landed in, and back in");
        walk(game, () -> !in(Blocks.NETHER_PORTAL) && MC.player.getZ() > 2);
        MC.player.yRot = 180f;
        walk(game, () -> in(Blocks.NETHER_PORTAL));
        trip(game);

        LOG.info("== Back in the overworld it walks on into the End portal");
        MC.player.yRot = 0f;
        walk(game, () -> in(Blocks.END_PORTAL));
        trip(game);

        LOG.info("== On a server with no Nether it walks into a Nether portal");
        game = new Game(Game.world(Level.OVERWORLD), START, 0f);
        walk(game, () -> in(Blocks.NETHER_PORTAL));
        trip(game);
        walk(game, () -> !in(Blocks.NETHER_PORTAL));
        LOG.info("== Done");
    }

    private static boolean in(Block block) {
        return MC.level.getBlockState(MC.player.blockPosition()).is(block);
    }

    /** Holds forward until done, then lets go. */
    private static void walk(Game game, BooleanSupplier done) throws Exception {
        MC.player.input.forwardImpulse = 1f;
        run(game, 200, done);
        MC.player.input.forwardImpulse = 0f;
    }

    /** Waits for a transition to start and then to end. */
    private static void trip(Game game) throws Exception {
        run(game, Game.PORTAL_WAIT + 10, () -> PortalOverlayState.phase != PortalOverlayState.Phase.NONE);
        run(game, 600, () -> PortalOverlayState.phase == PortalOverlayState.Phase.NONE);
    }

    /** Ticks until done or for at most the given ticks, telling each overlay phase change. */
    private static void run(Game game, int ticks, BooleanSupplier done) throws Exception {
        for (int i = 0; i < ticks && !done.getAsBoolean(); i++) {
            game.tick();
            if (PortalOverlayState.phase != lastPhase) {
                lastPhase = PortalOverlayState.phase;
                LOG.info("tick {}: overlay {} ({})", game.tick, lastPhase, PortalOverlayState.portalType);
            }
            if (lastPhase == PortalOverlayState.Phase.ANIMATING
                    && PortalOverlayState.tickCounter == PortalOverlayState.ANIMATE_TICKS / 3) {
                File png = new File("target/overlay-" + PortalOverlayState.portalType.name().toLowerCase() + ".png");
                ImageIO.write(game.gui.image, "png", png);
                LOG.info("tick {}: overlay frame saved as {}", game.tick, png);
            }
        }
    }
}
