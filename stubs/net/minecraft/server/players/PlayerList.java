// Platzhalter für Minecraft (nicht verfügbar): die Spieler des Servers; Systemnachrichten gehen als Chat aus.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private int viewDistance = 10;

    public List<ServerPlayer> getPlayers() { return players; }

    public int getViewDistance() { return viewDistance; }

    public void setViewDistance(int viewDistance) { this.viewDistance = viewDistance; }

    /**
     * Prints to the console instead of sending the message to each player.
     */
    public void broadcastSystemMessage(Component message, boolean overlay) {
        System.out.println("[Chat] " + message.getString());
    }
}
