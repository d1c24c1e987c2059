// Bukkit API stand-in.
package org.bukkit.inventory;

public class CraftingInventory extends Inventory {

    private ItemStack result;

    public CraftingInventory(ItemStack result) {
        super(10, "Crafting");
        this.result = result;
    }

    public ItemStack getResult() { return result; }
    public void setResult(ItemStack newResult) { result = newResult; }
}
