// Platzhalter für Minecraft (nicht verfügbar): die Quelle eines Befehls mit ihrer Rechte-Stufe (0 bis 4); Antworten gehen auf die Konsole.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, int permissionLevel) {
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public MinecraftServer getServer() { return server; }

    /**
     * This stub ignores the broadcast flag, which the game can use to pass the message on to
     * operators as well.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        System.out.println("[Konsole] " + message.get().getString());
    }

    public void sendFailure(Component message) {
        System.out.println("[Konsole] Fehler: " + message.getString());
    }
}
