// Platzhalter für Brigadier (nicht verfügbar): ein Wort-Knoten mit Kindern, Befehl und Bedingung an die Quelle.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class LiteralArgumentBuilder<S> {
    private final String literal;
    private final Map<String, LiteralArgumentBuilder<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }

    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }

    public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child) {
        // A second child with the same word replaces the first in this stub, whereas Brigadier
        // merges nodes of the same name.
        children.put(child.getLiteral(), child);
        return this;
    }

    public LiteralArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public LiteralArgumentBuilder<S> requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return this;
    }

    public boolean canUse(S source) { return requirement.test(source); }

    public String getLiteral() { return literal; }

    public LiteralArgumentBuilder<S> getChild(String name) { return children.get(name); }

    public Command<S> getCommand() { return command; }
}
