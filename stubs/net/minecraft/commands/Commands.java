// Platzhalter für Minecraft (nicht verfügbar): die Befehle des Servers, mit dem gamerule-Befehl des Spiels
// für die Spielregeln, die der Mod setzt.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.network.chat.Component;

public class Commands {
    public enum CommandSelection { INTEGRATED }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        LiteralArgumentBuilder<CommandSourceStack> gamerule = literal("gamerule");
        for (String rule : new String[] {"mobGriefing", "doFireTick"}) {
            LiteralArgumentBuilder<CommandSourceStack> ruleNode = literal(rule);
            for (String value : new String[] {"true", "false"}) {
                ruleNode.then(literal(value).executes(ctx -> {
                    ctx.getSource().getServer().getGameRules().put(rule, value);
                    ctx.getSource().sendSuccess(() -> Component.literal("Spielregel " + rule + " ist jetzt: " + value), true);
                    return 1;
                }));
            }
            gamerule.then(ruleNode);
        }
        dispatcher.register(gamerule);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }
}
