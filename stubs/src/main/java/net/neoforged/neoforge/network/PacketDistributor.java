// Stand-in for the loader's packet sender (the loader cannot be had here): it encodes the payload with
// its registered codec, decodes the bytes again and, when this JVM is a client, calls the client handler.
package net.neoforged.neoforge.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PacketDistributor {
    private static final Logger LOG = LoggerFactory.getLogger("host");

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void sendToPlayer(ServerPlayer player, T payload) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.TO_CLIENT.get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " was never registered");
        }
        ByteBuf bytes = Unpooled.buffer();
        registration.codec().encode(bytes, payload);
        LOG.info("payload {} sent to {} in {} bytes", payload, player.getName().getString(), bytes.readableBytes());
        T received = registration.codec().decode(bytes);
        player.sentPayloads.add(received);
        if (FMLEnvironment.getDist().isClient()) {
            LOG.info("payload {} received by the client", received);
            registration.handler().handle(received, new IPayloadContext() {});
        }
    }
}
