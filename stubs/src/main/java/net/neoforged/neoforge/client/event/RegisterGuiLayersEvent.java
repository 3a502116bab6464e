// Stand-in for the loader's GUI layer registration event (the loader cannot be had here).
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.client.gui.GuiLayer;

public class RegisterGuiLayersEvent extends Event {
    /** The layers in drawing order, the last on top. */
    public final List<GuiLayer> layers = new ArrayList<>();

    public void registerAboveAll(Identifier id, GuiLayer layer) {
        layers.add(layer);
    }
}
