// Stand-in for the game's sound engine (the game cannot be had here): it keeps and logs what was played.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundManager {
    private static final Logger LOG = LoggerFactory.getLogger("host");

    public final List<SimpleSoundInstance> played = new ArrayList<>();

    public void play(SimpleSoundInstance sound) {
        played.add(sound);
        LOG.info("sound played: {}", sound.sound().location());
    }
}
