// Platzhalter für Minecraft (nicht verfügbar): der integrierte Server mit einer Oberwelt, seinen Spielern,
// Befehlen und Spielregeln. Ein Tick: die Welt tickt, dann feuert END_SERVER_TICK.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final ServerLevel overworld = new ServerLevel();
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private final GameRules gameRules = new GameRules();

    public PlayerList getPlayerList() { return playerList; }

    public Commands getCommands() { return commands; }

    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, 4); }

    public ServerLevel getLevel(String dimension) { return Level.OVERWORLD.equals(dimension) ? overworld : null; }

    public GameRules getGameRules() { return gameRules; }

    /**
     * Only END_SERVER_TICK fires here, while Fabric also fires START_SERVER_TICK before the game's
     * tick work.
     */
    public void tick() {
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }
}
