// Platzhalter für Minecraft (nicht verfügbar): eine Welt; OVERWORLD benennt die Oberwelt.
package net.minecraft.world.level;

public abstract class Level {
    public static final String OVERWORLD = "minecraft:overworld";
}
