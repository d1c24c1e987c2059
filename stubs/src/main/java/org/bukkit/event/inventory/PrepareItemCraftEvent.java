// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.*;

public class PrepareItemCraftEvent extends Event {

    private final Recipe recipe;
    private final CraftingInventory inventory;

    public PrepareItemCraftEvent(Recipe recipe, CraftingInventory inventory) {
        this.recipe = recipe;
        this.inventory = inventory;
    }

    public Recipe getRecipe() { return recipe; }
    public CraftingInventory getInventory() { return inventory; }
}
