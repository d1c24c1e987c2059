/*
 * Suppresses TNT and other explosions on a Bukkit server, with each kind switched by a boolean
 * under "tnt." in the plugin config. Settings are read on every event, and a missing key counts as
 * true, so everything is blocked unless a setting turns it off. Every handler runs at HIGHEST
 * priority and cancels the event. TNT is stopped at several stages: crafting preview, the craft
 * click, placement, spawning, priming and exploding. Damage to entities from any explosion is
 * cancelled separately.
 */
package com.syveza.listeners;

import com.syveza.ClaimsPlugin;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;

public class TNTListener implements Listener {

    /**
     * Used only for reading config values and for looking up player messages through msg.
     */
    private final ClaimsPlugin plugin;

    public TNTListener(ClaimsPlugin plugin) {
        this.plugin = plugin;
    }

    /** Clear the TNT result from the crafting preview. */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        // The default of true means crafting stays blocked when the key is absent from the config.
        if (!plugin.getConfig().getBoolean("tnt.disable-crafting", true)) return;
        // getRecipe is null when the grid matches no recipe, so the result is treated as absent
        // and nothing changes.
        ItemStack result = event.getRecipe() != null
                ? event.getRecipe().getResult() : null;
        if (result == null) return;
        if (result.getType() == Material.TNT) {
            // Replace the result with air so no TNT shows in the output slot
            event.getInventory().setResult(new ItemStack(Material.AIR));
        }
    }

    /** Cancel crafting TNT entirely. */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCraftItem(CraftItemEvent event) {
        if (!plugin.getConfig().getBoolean("tnt.disable-crafting", true)) return;
        ItemStack result = event.getRecipe().getResult();
        if (result.getType() == Material.TNT) {
            // Cancelling the craft itself blocks taking TNT out regardless of what the preview
            // slot shows.
            event.setCancelled(true);
            if (event.getWhoClicked() != null) {
                event.getWhoClicked().sendMessage(plugin.msg("tnt-disabled"));
            }
        }
    }

    /** Stop placing TNT blocks by hand. */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockPlace(BlockPlaceEvent event) {
        // Placement is governed by the crafting key, so setting disable-crafting to false also
        // allows placing TNT.
        if (!plugin.getConfig().getBoolean("tnt.disable-crafting", true)) return;
        if (event.getBlock().getType() == Material.TNT) {
            event.setCancelled(true);
            event.getPlayer().sendMessage(plugin.msg("tnt-disabled"));
        }
    }

    /** Cancel entity-caused explosions (TNT, TNT minecarts, end crystals). */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityExplode(EntityExplodeEvent event) {
        // Explosions with no entity attached are left alone.
        if (event.getEntity() == null) return;
        EntityType type = event.getEntityType();

        // Each entity type is checked against its own key; a type whose key is false falls through
        // and explodes normally.
        if (type == EntityType.TNT
                && plugin.getConfig().getBoolean("tnt.disable-block-damage", true)) {
            // Emptying the block list as well as cancelling means no blocks break even if the
            // cancellation is later reversed.
            event.blockList().clear();
            event.setCancelled(true);
            return;
        }
        if (type == EntityType.TNT_MINECART
                && plugin.getConfig().getBoolean("tnt.disable-minecart-tnt", true)) {
            event.blockList().clear();
            event.setCancelled(true);
            return;
        }
        if (type == EntityType.END_CRYSTAL
                && plugin.getConfig().getBoolean("tnt.disable-end-crystals", true)) {
            event.blockList().clear();
            event.setCancelled(true);
        }
    }

    /** Cancel block explosions (respawn anchors, beds, others). */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onBlockExplode(BlockExplodeEvent event) {
        // The type comes from the exploded block's saved state rather than from the block in the
        // world.
        Material type = event.getExplodedBlockState().getType();

        if (type == Material.RESPAWN_ANCHOR
                && plugin.getConfig().getBoolean("tnt.disable-respawn-anchor-explosions", true)) {
            event.blockList().clear();
            event.setCancelled(true);
            return;
        }
        // The name suffix matches every bed colour, for example RED_BED or WHITE_BED.
        if (type.name().endsWith("_BED")
                && plugin.getConfig().getBoolean("tnt.disable-bed-explosions", true)) {
            event.blockList().clear();
            event.setCancelled(true);
            return;
        }
        // Generic block-explosion prevention
        if (plugin.getConfig().getBoolean("tnt.disable-block-damage", true)) {
            event.blockList().clear();
            event.setCancelled(true);
        }
    }

    /** Prevent explosion priming of TNT, TNT minecarts and end crystals. */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExplosionPrime(ExplosionPrimeEvent event) {
        // Priming without an entity is not handled.
        if (event.getEntity() == null) return;
        EntityType type = event.getEntityType();

        // Cancelling the prime stops the explosion before it starts; onEntityExplode acts on any
        // that still reach the explosion stage.
        if (type == EntityType.TNT
                && plugin.getConfig().getBoolean("tnt.disable-block-damage", true)) {
            event.setCancelled(true);
            return;
        }
        if (type == EntityType.TNT_MINECART
                && plugin.getConfig().getBoolean("tnt.disable-minecart-tnt", true)) {
            event.setCancelled(true);
            return;
        }
        if (type == EntityType.END_CRYSTAL
                && plugin.getConfig().getBoolean("tnt.disable-end-crystals", true)) {
            event.setCancelled(true);
        }
    }

    /** Cancel entity damage from explosions. */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDamage(EntityDamageEvent event) {
        // This applies to any explosion damage, not only damage from TNT, because only the cause
        // is checked.
        if (!plugin.getConfig().getBoolean("tnt.disable-entity-damage", true)) return;
        EntityDamageEvent.DamageCause cause = event.getCause();
        if (cause == EntityDamageEvent.DamageCause.BLOCK_EXPLOSION
                || cause == EntityDamageEvent.DamageCause.ENTITY_EXPLOSION) {
            event.setCancelled(true);
        }
    }

    /** Optionally block TNT minecart and primed TNT spawning. */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntitySpawn(EntitySpawnEvent event) {
        EntityType type = event.getEntityType();
        // Primed TNT is prevented from appearing at all under the same key that governs its
        // explosion and priming.
        if (type == EntityType.TNT
                && plugin.getConfig().getBoolean("tnt.disable-block-damage", true)) {
            event.setCancelled(true);
            return;
        }
        if (type == EntityType.TNT_MINECART
                && plugin.getConfig().getBoolean("tnt.disable-minecart-tnt", true)) {
            event.setCancelled(true);
        }
    }
}
