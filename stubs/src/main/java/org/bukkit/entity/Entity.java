// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Entity implements CommandSender {

    private final EntityType type;
    private Location location;

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location;
    }

    public EntityType getType() { return type; }
    public Location getLocation() { return location; }

    public boolean teleport(Location location) {
        // Always succeeds; Bukkit's teleport can return false.
        this.location = location;
        return true;
    }

    @Override
    public void sendMessage(String message) {}
}
