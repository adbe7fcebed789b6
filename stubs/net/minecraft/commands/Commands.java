// Platzhalter für Minecraft (nicht verfügbar): die Befehle des Servers, mit dem gamerule-Befehl des Spiels
// (ab Rechte-Stufe 2) für die Spielregeln, die der Mod setzt: abfragen oder auf true/false setzen.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.GameRules;

public class Commands {
    public enum CommandSelection { INTEGRATED }

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        LiteralArgumentBuilder<CommandSourceStack> gamerule = literal("gamerule");
        for (GameRules.Key rule : new GameRules.Key[] {GameRules.RULE_MOBGRIEFING, GameRules.RULE_DOFIRETICK}) {
            LiteralArgumentBuilder<CommandSourceStack> ruleNode = literal(rule.id()).executes(ctx -> {
                ctx.getSource().sendSuccess(() -> Component.literal("Spielregel " + rule.id() + " ist: "
                        + ctx.getSource().getServer().getGameRules().getBoolean(rule)), false);
                return 1;
            });
            for (boolean value : new boolean[] {true, false}) {
                ruleNode.then(literal(String.valueOf(value)).executes(ctx -> {
                    ctx.getSource().getServer().getGameRules().set(rule, value);
                    ctx.getSource().sendSuccess(() -> Component.literal("Spielregel " + rule.id() + " ist jetzt: " + value), true);
                    return 1;
                }));
            }
            gamerule.then(ruleNode);
        }
        // Only gamerule, for two rules, is registered here, while the game's Commands registers
        // all of its commands.
        dispatcher.register(gamerule.requires(source -> source.hasPermission(2)));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            // Errors arrive here as IllegalArgumentException from this stub's dispatcher, whereas
            // Brigadier reports unknown or incomplete commands with CommandSyntaxException.
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal(e.getMessage()));
        }
    }
}
