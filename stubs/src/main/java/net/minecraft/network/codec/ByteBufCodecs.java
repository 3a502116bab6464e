// Stand-in for the game's basic codecs (the game cannot be had here), over netty's byte buffer.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public interface ByteBufCodecs {
    /** Four bytes, big-endian. */
    StreamCodec<ByteBuf, Integer> INT = new StreamCodec<>() {
        public Integer decode(ByteBuf buffer) { return buffer.readInt(); }
        public void encode(ByteBuf buffer, Integer value) { buffer.writeInt(value); }
    };
}
