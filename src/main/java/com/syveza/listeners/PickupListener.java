/*
 * Stops players from picking up items or gaining experience inside a claim that denies them
 * pickup, unless they hold claims.bypass. Items are judged by the item's location and experience
 * by the player's location. ClaimData.isPlayerAllowedPickup makes the allow decision.
 */
package com.syveza.listeners;

import com.syveza.ClaimsPlugin;
import com.syveza.data.ClaimData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;

/**
 * PickupListener — controls whether players can pick up items or collect XP
 * within claimed chunks.
 */
public class PickupListener implements Listener {

    private final ClaimsPlugin plugin;

    public PickupListener(ClaimsPlugin plugin) {
        this.plugin = plugin;
    }

    // ─── Item Pickup ──────────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onItemPickup(EntityPickupItemEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.hasPermission("claims.bypass")) return;

        // The dropped item's position, not the player's, decides which claim applies.
        ClaimData claim = plugin.getClaimDataManager().getClaimAt(
                event.getItem().getLocation());
        // Outside any claim, nothing is restricted.
        if (claim == null) return;

        if (!claim.isPlayerAllowedPickup(player.getUniqueId())) {
            event.setCancelled(true);
        }
    }

    // ─── XP / Experience Pickup ───────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGH)
    public void onXPPickup(PlayerExpChangeEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("claims.bypass")) return;

        // The player's own position decides which claim applies to experience.
        ClaimData claim = plugin.getClaimDataManager().getClaimAt(player.getLocation());
        if (claim == null) return;

        // Setting the amount to zero leaves the event in place but adds no experience.
        if (!claim.isPlayerAllowedPickup(player.getUniqueId())) {
            // Stop XP from being added — set to 0 change
            event.setAmount(0);
        }
    }
}
