// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.inventory.*;

public class Player extends Entity implements OfflinePlayer {

    private final String name;
    private final UUID uuid;
    private final List<String> messages = new ArrayList<>();
    private InventoryView openView;
    private boolean op;

    public Player(String name, Location location) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes());
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() { return messages; } // stand-in only

    public void setOp(boolean value) { op = value; }
    public boolean hasPermission(String name) { return op; }

    public InventoryView openInventory(Inventory inventory) {
        return openView = new InventoryView(inventory, this);
    }

    public InventoryView getOpenInventory() { return openView; }

    public void closeInventory() {
        // Leaves no view, so getOpenInventory gives null; in Bukkit it gives the player's own
        // inventory.
        openView = null;
    }
}
