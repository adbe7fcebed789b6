// Platzhalter für Minecraft (nicht verfügbar): gezündetes TNT. Die Zündschnur zählt jeden Tick herunter;
// bei 0 explodiert es und wird entfernt (Block- und Entity-Schaden bildet der Platzhalter nicht nach).
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    private int fuse = 80;

    public PrimedTnt(Level level, double x, double y, double z, Entity owner) { super(x, y, z); }

    public void setFuse(int fuse) { this.fuse = fuse; }

    @Override
    public void tick() {
        if (--fuse <= 0) discard();
    }
}
