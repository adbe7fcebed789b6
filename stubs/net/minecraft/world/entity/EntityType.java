// Platzhalter für Minecraft (nicht verfügbar): die Art eines Entities, nach der eine Welt sucht.
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.PrimedTnt;

public class EntityType<T extends Entity> {
    public static final EntityType<PrimedTnt> TNT = new EntityType<>(PrimedTnt.class);

    private final Class<T> entityClass;

    private EntityType(Class<T> entityClass) { this.entityClass = entityClass; }

    public T tryCast(Entity entity) { return entityClass.isInstance(entity) ? entityClass.cast(entity) : null; }
}
