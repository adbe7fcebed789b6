// Platzhalter für Minecraft (nicht verfügbar): die Spielregeln, die der Mod setzt, mit ihren Werten.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key RULE_MOBGRIEFING = new Key("mobGriefing");
    public static final Key RULE_DOFIRETICK = new Key("doFireTick");

    public record Key(String id) { }

    private final Map<Key, Boolean> values = new HashMap<>(Map.of(RULE_MOBGRIEFING, true, RULE_DOFIRETICK, true));

    public boolean getBoolean(Key key) { return values.get(key); }

    public void set(Key key, boolean value) { values.put(key, value); }
}
