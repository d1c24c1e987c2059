// Bukkit API stand-in: the menu a player has open.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public record InventoryView(Inventory getTopInventory, Player getPlayer) {

    public String getTitle() { return getTopInventory.title; }
}
