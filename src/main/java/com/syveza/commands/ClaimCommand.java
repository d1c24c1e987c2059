/*
 * Handles /claim for players only. With no arguments it claims the whole chunk column the player
 * stands in. With the single argument perms it opens the permission menu of the claim the player
 * owns. Both paths look claims up in the plugin's ClaimDataManager, which holds at most one claim
 * per owner.
 */
package com.syveza.commands;

import com.syveza.ClaimsPlugin;
import com.syveza.data.ClaimData;
import com.syveza.data.ClaimDataManager;
import com.syveza.gui.PermissionGUI;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * ClaimCommand — /claim claims the chunk the player stands in,
 * /claim perms opens the permission menu of the player's claim.
 */
public class ClaimCommand implements CommandExecutor {

    private final ClaimsPlugin plugin;

    public ClaimCommand(ClaimsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks get the players-only message, and true is returned so no
        // usage text follows.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.msg("players-only"));
            return true;
        }

        if (args.length == 0) {
            claimChunk(player);
            return true;
        }
        if (args.length == 1 && args[0].equalsIgnoreCase("perms")) {
            ClaimData claim = plugin.getClaimDataManager().getClaimByOwner(player.getUniqueId());
            if (claim == null) {
                player.sendMessage(plugin.msg("no-claim-owned"));
            } else {
                PermissionGUI.openMainMenu(player, claim);
            }
            return true;
        }
        // Returning false makes Bukkit send the command's usage message from plugin.yml, for
        // example for /claim foo or /claim perms x.
        return false;
    }

    // ─── Claiming ─────────────────────────────────────────────────────────────

    private void claimChunk(Player player) {
        ClaimDataManager manager = plugin.getClaimDataManager();
        // Claims are keyed by owner in the manager, so without this check a second claim would
        // replace the first in memory and in its file.
        if (manager.getClaimByOwner(player.getUniqueId()) != null) {
            player.sendMessage(plugin.msg("already-own-claim"));
            return;
        }
        Location location = player.getLocation();
        // Only the block the player stands on is checked, which is enough to find an owner as long
        // as claims are whole chunk columns like those made below.
        if (manager.getClaimAt(location) != null) {
            player.sendMessage(plugin.msg("chunk-already-claimed"));
            return;
        }

        World world = location.getWorld();
        // The shift by 4 floors to the chunk index for negative values too. For example, blockX 37
        // gives 2 and minX 32, so the claim spans 32..47, while blockX -1 gives -1 and spans
        // -16..-1.
        int minX = (location.getBlockX() >> 4) * 16;
        int minZ = (location.getBlockZ() >> 4) * 16;
        // The Y range covers the full world height, and one is taken off getMaxHeight because that
        // bound is exclusive while claim bounds are inclusive.
        ClaimData claim = new ClaimData(player.getUniqueId(), world.getName(),
                minX, world.getMinHeight(), minZ, minX + 15, world.getMaxHeight() - 1, minZ + 15);
        manager.addClaim(claim);

        // %bounds% becomes text like "32,-64,16 to 47,319,31 in world".
        player.sendMessage(plugin.msg("claim-created").replace("%bounds%",
                claim.getMinX() + "," + claim.getMinY() + "," + claim.getMinZ() + " to " +
                claim.getMaxX() + "," + claim.getMaxY() + "," + claim.getMaxZ() + " in " + claim.getWorldName()));
    }
}
