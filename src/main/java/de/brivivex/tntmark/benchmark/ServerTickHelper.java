/*
 * Adds the callback as an end-of-server-tick listener; only the runner's tickRegistered flag
 * prevents it from being added twice.
 */
package de.brivivex.tntmark.benchmark;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class ServerTickHelper {
    public static void registerOnce(MinecraftServer server, java.util.function.Consumer<MinecraftServer> callback) {
        ServerTickEvents.END_SERVER_TICK.register(callback::accept);
    }
}
