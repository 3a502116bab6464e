package com.example.portalfx.network;

import com.example.portalfx.PortalFXMod;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * The one payload the server sends the client about a portal trip. Its value says what happened.
 */
public record PortalTransitionPayload(int value) implements CustomPacketPayload {

    /** A Nether teleport is starting. */
    public static final int START   = 0;
    /** The server has moved the player into another dimension. */
    public static final int CONFIRM = 1;
    /** No Nether destination was found. */
    public static final int CANCEL  = 2;
    /** The player has stepped into an End portal. */
    public static final int END     = 3;

    public static final Type<PortalTransitionPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(PortalFXMod.MOD_ID, "transition"));

    /** The value goes over the wire as one int. */
    public static final StreamCodec<ByteBuf, PortalTransitionPayload> STREAM_CODEC =
            ByteBufCodecs.INT.map(PortalTransitionPayload::new, PortalTransitionPayload::value);

    @Override
    public Type<PortalTransitionPayload> type() {
        return TYPE;
    }
}
