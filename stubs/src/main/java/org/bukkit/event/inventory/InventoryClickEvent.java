// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.event.*;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends Event implements Cancellable {

    private final InventoryView view;
    private final int rawSlot;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        this.view = view;
        this.rawSlot = rawSlot;
    }

    public InventoryView getView() { return view; }
    public Entity getWhoClicked() { return view.getPlayer(); }
    public int getRawSlot() { return rawSlot; }
    /**
     * Bottom-inventory slots give null here, whereas Bukkit returns their item.
     */
    public ItemStack getCurrentItem() { return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory().getItem(rawSlot) : null; }
}
