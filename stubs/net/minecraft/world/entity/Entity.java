// Platzhalter für Minecraft (nicht verfügbar): ein Entity mit Position, das ticken und entfernt werden kann.
package net.minecraft.world.entity;

public abstract class Entity {
    private final double x, y, z;
    private boolean removed;

    protected Entity(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void tick() { }

    public void discard() { removed = true; }

    public boolean isRemoved() { return removed; }
}
