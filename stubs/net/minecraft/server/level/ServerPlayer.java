// Platzhalter für Minecraft (nicht verfügbar): ein Spieler an seiner Position.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

public class ServerPlayer extends Entity {
    public ServerPlayer(double x, double y, double z) { super(x, y, z); }
}
