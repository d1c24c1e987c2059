// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.inventory.*;

public class CraftItemEvent extends InventoryClickEvent {

    private final Recipe recipe;

    public CraftItemEvent(Recipe recipe, InventoryView what, int rawSlot) {
        super(what, rawSlot);
        this.recipe = recipe;
    }

    public Recipe getRecipe() { return recipe; }
}
