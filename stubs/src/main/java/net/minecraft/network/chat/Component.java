// Stand-in for the game's text component (the game cannot be had here).
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
