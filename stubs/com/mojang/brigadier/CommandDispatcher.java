// Platzhalter für Brigadier (nicht verfügbar): Wortbäume registrieren und eine Zeile ausführen.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    /** Geht die Wörter der Zeile durch den Baum; ein unbekanntes Wort, eines, dessen Bedingung die Quelle nicht erfüllt, oder ein Knoten ohne Befehl ist ein Fehler. */
    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = root;
        for (String word : input.trim().split(" +")) {
            node = node.getChild(word);
            if (node == null || !node.canUse(source)) throw new IllegalArgumentException("Unbekannter Befehl: " + input);
        }
        if (node.getCommand() == null) throw new IllegalArgumentException("Unvollständiger Befehl: " + input);
        return node.getCommand().run(new CommandContext<>(source));
    }
}
