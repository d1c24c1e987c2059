// Bukkit API stand-in.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityDamageEvent extends EntityEvent implements Cancellable {

    /**
     * Only three causes; Bukkit lists many more, such as LAVA.
     */
    public enum DamageCause { BLOCK_EXPLOSION, ENTITY_EXPLOSION, FALL }

    private final DamageCause cause;

    public EntityDamageEvent(Entity damagee, DamageCause cause) {
        super(damagee);
        this.cause = cause;
    }

    public DamageCause getCause() { return cause; }
}
