/*
 * Cancels block breaking and placing inside a claim for players without build rights and sends
 * them build-denied. Both events go through checkBuild. Players with claims.bypass skip the check,
 * and blocks outside every claim are left alone. Because ignoreCancelled is set, events another
 * handler already cancelled never reach these methods.
 */
package com.syveza.listeners;

import com.syveza.ClaimsPlugin;
import com.syveza.data.ClaimData;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * BuildListener — controls whether players can break or place blocks
 * within claimed chunks.
 */
public class BuildListener implements Listener {

    private final ClaimsPlugin plugin;

    public BuildListener(ClaimsPlugin plugin) {
        this.plugin = plugin;
    }

    // ─── Break & Place ────────────────────────────────────────────────────────

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        checkBuild(event, event.getPlayer(), event.getBlock());
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        checkBuild(event, event.getPlayer(), event.getBlock());
    }

    private void checkBuild(Cancellable event, Player player, Block block) {
        if (player.hasPermission("claims.bypass")) return;

        // The lookup uses the block's location rather than the player's, so a player standing
        // outside a claim still cannot change blocks inside it.
        ClaimData claim = plugin.getClaimDataManager().getClaimAt(block.getLocation());
        if (claim == null) return;

        if (!claim.isPlayerAllowedBuild(player.getUniqueId())) {
            event.setCancelled(true);
            player.sendMessage(plugin.msg("build-denied"));
        }
    }
}
