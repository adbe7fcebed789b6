// Platzhalter für Brigadier (nicht verfügbar): der Befehl eines Knotens.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;

@FunctionalInterface
public interface Command<S> {
    int run(CommandContext<S> context);
}
