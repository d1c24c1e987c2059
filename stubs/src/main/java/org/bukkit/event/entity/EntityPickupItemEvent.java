// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityPickupItemEvent extends EntityEvent implements Cancellable {

    private final Entity item;

    public EntityPickupItemEvent(Entity entity, Entity item) {
        super(entity);
        this.item = item;
    }

    public Entity getItem() { return item; }
}
