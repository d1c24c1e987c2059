// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public record InventoryView(Inventory getTopInventory, Player getPlayer) {

    public String getTitle() { return getTopInventory.title; }
}
