// Platzhalter für Minecraft (nicht verfügbar): eine Welt, die nur ihre Entities hält und tickt.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    /** Gibt eine neue Liste zurück: der Aufrufer darf beim Durchgehen entfernen. */
    public <T extends Entity> List<T> getEntities(EntityType<T> type, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            T match = type.tryCast(entity);
            if (match != null && !entity.isRemoved() && predicate.test(match)) found.add(match);
        }
        return found;
    }

    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    public void tick() {
        entities.removeIf(Entity::isRemoved);
        entities.forEach(Entity::tick);
    }
}
