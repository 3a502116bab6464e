// Stand-in for the loader's payload registration event (the loader cannot be had here).
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event {
    /** A registrar for payloads of the given protocol version; the host has one version only. */
    public PayloadRegistrar registrar(String version) {
        return new PayloadRegistrar();
    }
}
