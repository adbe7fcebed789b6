/*
 * Registers the operator-only /tntmark command, whose start and stop subcommands drive the static
 * BenchmarkRunner on the server of whoever issued the command. Start refuses to begin a second run
 * while one is active.
 */
package de.brivivex.tntmark;

import com.mojang.brigadier.CommandDispatcher;

import de.brivivex.tntmark.benchmark.BenchmarkRunner;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public class BenchmarkCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The permission check sits on the root literal, so it covers both subcommands.
        dispatcher.register(
                Commands.literal("tntmark")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("start")
                                .executes(ctx -> {
                                    CommandSourceStack source = ctx.getSource();
                                    if (BenchmarkRunner.isRunning()) {
                                        source.sendFailure(
                                                net.minecraft.network.chat.Component.literal(
                                                        "Benchmark läuft bereits!"));
                                        // Returning 0 reports failure and leaves the running
                                        // benchmark's state as it is.
                                        return 0;
                                    }
                                    // This is sent before start, which broadcasts its own settings
                                    // and warmup messages right afterwards.
                                    source.sendSuccess(
                                            () -> net.minecraft.network.chat.Component.literal(
                                                    "§6[TNTmark] §fBenchmark startet... Bitte warten."),
                                            false);
                                    BenchmarkRunner.start(source.getServer());
                                    return 1;
                                })
                        )
                        .then(Commands.literal("stop")
                                .executes(ctx -> {
                                    // Stop runs even when no benchmark is active and still reports
                                    // the abort. This path prints no summary and writes no result
                                    // file.
                                    BenchmarkRunner.stop(ctx.getSource().getServer());
                                    ctx.getSource().sendSuccess(
                                            () -> net.minecraft.network.chat.Component.literal(
                                                    "§6[TNTmark] §fBenchmark abgebrochen."),
                                            false);
                                    return 1;
                                })
                        )
        );
    }
}
