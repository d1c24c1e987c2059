/*
 * Cancels a move that carries a player into a claim they may not enter, and sends them
 * entry-denied. Players with claims.bypass are not checked. Cancelling the move keeps the player
 * at the from location.
 */
package com.syveza.listeners;

import com.syveza.ClaimsPlugin;
import com.syveza.data.ClaimData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * EntryListener — stops players from walking into claimed chunks
 * they may not enter.
 */
public class EntryListener implements Listener {

    private final ClaimsPlugin plugin;

    public EntryListener(ClaimsPlugin plugin) {
        this.plugin = plugin;
    }

    // ─── Entering a claim ─────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (player.hasPermission("claims.bypass")) return;

        ClaimData claim = plugin.getClaimDataManager().getClaimAt(event.getTo());
        // A move is checked only when it enters a different claim than the one it started in.
        // Steps within one claim pass, and so does moving around inside a claim the player is
        // already in. Each move costs two linear scans of all claims.
        if (claim == null || claim == plugin.getClaimDataManager().getClaimAt(event.getFrom())) return;

        if (!claim.isPlayerAllowedEntry(player.getUniqueId())) {
            event.setCancelled(true);
            player.sendMessage(plugin.msg("entry-denied"));
        }
    }
}
