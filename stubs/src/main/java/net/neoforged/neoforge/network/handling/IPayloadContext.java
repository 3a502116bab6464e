// Stand-in for the loader's payload context (the loader cannot be had here); the mod reads nothing from it.
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {}
