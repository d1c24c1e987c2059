/*
 * Routes inventory clicks from the three claim permission menus to a handler chosen by the open
 * view's title. Each handler turns the clicked slot or item into a permission change on the
 * clicker's own claim, saves it, reports it in chat and reopens the menu to redraw it. Every
 * handler looks up the claim by the clicking player's UUID instead of carrying it from the menu,
 * and closes the view when that player owns no claim. The per-player handler stores no target, so
 * it rebuilds the target from the view title, which ties it to PermissionGUI's title format.
 */
package com.syveza.listeners;

import com.syveza.ClaimsPlugin;
import com.syveza.data.ClaimData;
import com.syveza.gui.PermissionGUI;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * PermissionGUIListener — handles clicks in all three claim GUI inventories:
 *   • Main permission menu
 *   • Player list menu
 *   • Per-player permission sub-menu
 *
 * All events are cancelled (no item can be taken from our inventories).
 */
public class PermissionGUIListener implements Listener {

    /**
     * Gives access to the claim manager and to message lookup for every handler.
     */
    private final ClaimsPlugin plugin;

    public PermissionGUIListener(ClaimsPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Runs for every click on the server; a view whose title matches none of the three menu titles
     * is left untouched.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onInventoryClick(InventoryClickEvent event) {
        // Clicks by entities that are not players are ignored.
        if (!(event.getWhoClicked() instanceof Player player)) return;

        String title = event.getView().getTitle();

        if (title.equals(PermissionGUI.MAIN_TITLE)) {
            handleMainMenu(event, player);
        } else if (title.equals(PermissionGUI.PLAYER_LIST_TITLE)) {
            handlePlayerListMenu(event, player);
        } else if (title.startsWith(PermissionGUI.PLAYER_TITLE_PREFIX)) {
            // Checked last and by prefix, because per-player titles end in a name that varies.
            handlePlayerPermMenu(event, player);
        }
    }

    // ─── Main Menu ────────────────────────────────────────────────────────────

    private void handleMainMenu(InventoryClickEvent event, Player player) {
        // Cancelled before anything else, so no item moves even when the claim lookup below fails.
        event.setCancelled(true);

        ClaimData claim = plugin.getClaimDataManager().getClaimByOwner(player.getUniqueId());
        if (claim == null) {
            player.closeInventory();
            player.sendMessage(plugin.msg("no-claim-owned"));
            return;
        }

        // Raw slots 0 to 26 are the 27-slot menu itself. Clicks in the player's own inventory
        // below it have higher raw slots and fall to the default branch.
        int slot = event.getRawSlot();

        switch (slot) {
            case 10 -> {
                // Flips the flag, saves it, then reads the new value for the message. Reopening
                // rebuilds the menu so the lore shows the new state.
                claim.setAllowEntry(!claim.isAllowEntry());
                plugin.getClaimDataManager().saveClaim(claim);
                player.sendMessage(ClaimsPlugin.color("&8[&6Claims&8] &rEntry is now " +
                        (claim.isAllowEntry() ? "&a&lENABLED" : "&c&lDISABLED") + "&r for all players."));
                PermissionGUI.openMainMenu(player, claim); // refresh
            }
            case 12 -> {
                claim.setAllowBuild(!claim.isAllowBuild());
                plugin.getClaimDataManager().saveClaim(claim);
                player.sendMessage(ClaimsPlugin.color("&8[&6Claims&8] &rBuilding is now " +
                        (claim.isAllowBuild() ? "&a&lENABLED" : "&c&lDISABLED") + "&r for all players."));
                PermissionGUI.openMainMenu(player, claim);
            }
            case 14 -> {
                claim.setAllowPickup(!claim.isAllowPickup());
                plugin.getClaimDataManager().saveClaim(claim);
                player.sendMessage(ClaimsPlugin.color("&8[&6Claims&8] &rPickup is now " +
                        (claim.isAllowPickup() ? "&a&lENABLED" : "&c&lDISABLED") + "&r for all players."));
                PermissionGUI.openMainMenu(player, claim);
            }
            case 16 -> {
                PermissionGUI.openPlayerListMenu(player, claim);
            }
            // Border panes and the info sign do nothing when clicked.
            default -> {}
        }
    }

    // ─── Player List Menu ─────────────────────────────────────────────────────

    private void handlePlayerListMenu(InventoryClickEvent event, Player player) {
        // Cancelled before the claim check, as in the main menu handler.
        event.setCancelled(true);

        ClaimData claim = plugin.getClaimDataManager().getClaimByOwner(player.getUniqueId());
        if (claim == null) {
            player.closeInventory();
            return;
        }

        ItemStack clicked = event.getCurrentItem();
        // Clicking an empty slot does nothing.
        if (clicked == null || clicked.getType() == Material.AIR) return;

        // Back button
        if (clicked.getType() == Material.ARROW) {
            PermissionGUI.openMainMenu(player, claim);
            return;
        }

        // Player head — open per-player menu
        if (clicked.getType() == Material.PLAYER_HEAD &&
                clicked.getItemMeta() instanceof SkullMeta skullMeta &&
                skullMeta.getOwningPlayer() != null) {

            // The UUID comes from the owning player that PermissionGUI set on the skull. The name
            // fallback matches the one PermissionGUI uses for unknown names.
            OfflinePlayer op = skullMeta.getOwningPlayer();
            UUID targetUUID = op.getUniqueId();
            String targetName = op.getName() != null ? op.getName() : targetUUID.toString().substring(0, 8);
            PermissionGUI.openPlayerPermMenu(player, claim, targetUUID, targetName);
        }
    }

    // ─── Player Permission Menu ───────────────────────────────────────────────

    private void handlePlayerPermMenu(InventoryClickEvent event, Player player) {
        event.setCancelled(true);

        ClaimData claim = plugin.getClaimDataManager().getClaimByOwner(player.getUniqueId());
        if (claim == null) {
            player.closeInventory();
            return;
        }

        ItemStack clicked = event.getCurrentItem();
        if (clicked == null || clicked.getType() == Material.AIR) return;

        // Back button
        if (clicked.getType() == Material.ARROW) {
            PermissionGUI.openPlayerListMenu(player, claim);
            return;
        }

        // Determine which player is being managed from the inventory title.
        // Title format: ⚙ Perms: <PlayerName>  → strip colour codes and get name
        String title = event.getView().getTitle();
        // stripColor removes the prefix's colour codes, then the literal text is cut out. For
        // example, the title for Alex becomes 'Alex'.
        String targetName = ChatColor.stripColor(title)
                .replace("⚙ Perms: ", "").trim();

        // Resolve UUID from the claim's whitelists or the server's player cache
        UUID targetUUID = null;
        // The first whitelist member whose current server name equals the parsed name wins. The
        // set is a HashSet, so the order of this search is not fixed.
        for (UUID uuid : getAllKnownPlayers(claim)) {
            String name = Bukkit.getOfflinePlayer(uuid).getName();
            if (name != null && name.equals(targetName)) {
                targetUUID = uuid;
                break;
            }
        }
        // Players on no whitelist, such as online players listed only so they can be added, are
        // looked up in the server's name cache instead.
        if (targetUUID == null) {
            // Try the player cache (online or offline)
            OfflinePlayer target = Bukkit.getOfflinePlayerIfCached(targetName);
            if (target != null) {
                targetUUID = target.getUniqueId();
            } else {
                // When the name cannot be resolved, the clicked slot is not acted on.
                player.sendMessage(plugin.msg("player-not-found").replace("%player%", targetName));
                return;
            }
        }

        int slot = event.getRawSlot();

        switch (slot) {
            case 10 -> {
                // Toggle entry for this player
                claim.togglePlayerEntry(targetUUID);
                plugin.getClaimDataManager().saveClaim(claim);
                // Membership is read after toggling and saving, so the message reports whatever
                // state togglePlayerEntry left.
                boolean allowed = claim.getEntryWhitelist().contains(targetUUID);
                player.sendMessage(ClaimsPlugin.color("&8[&6Claims&8] &rEntry for &f" + targetName +
                        " &ris now " + (allowed ? "&a&lALLOWED" : "&c&lDENIED") + "&r."));
                // Reopening with the resolved UUID redraws the ticks, and the name goes back into
                // the title for the next click.
                PermissionGUI.openPlayerPermMenu(player, claim, targetUUID, targetName);
            }
            case 12 -> {
                // Toggle build for this player
                claim.togglePlayerBuild(targetUUID);
                plugin.getClaimDataManager().saveClaim(claim);
                boolean allowed = claim.getBuildWhitelist().contains(targetUUID);
                player.sendMessage(ClaimsPlugin.color("&8[&6Claims&8] &rBuild for &f" + targetName +
                        " &ris now " + (allowed ? "&a&lALLOWED" : "&c&lDENIED") + "&r."));
                PermissionGUI.openPlayerPermMenu(player, claim, targetUUID, targetName);
            }
            case 14 -> {
                // Toggle pickup for this player
                claim.togglePlayerPickup(targetUUID);
                plugin.getClaimDataManager().saveClaim(claim);
                boolean allowed = claim.getPickupWhitelist().contains(targetUUID);
                player.sendMessage(ClaimsPlugin.color("&8[&6Claims&8] &rPickup for &f" + targetName +
                        " &ris now " + (allowed ? "&a&lALLOWED" : "&c&lDENIED") + "&r."));
                PermissionGUI.openPlayerPermMenu(player, claim, targetUUID, targetName);
            }
            default -> {}
        }
    }

    // ─── Helpers ──────────────────────────────────────────────────────────────

    private Set<UUID> getAllKnownPlayers(ClaimData claim) {
        // The union of the three whitelists, used only for the name search in
        // handlePlayerPermMenu.
        Set<UUID> all = new HashSet<>();
        all.addAll(claim.getEntryWhitelist());
        all.addAll(claim.getBuildWhitelist());
        all.addAll(claim.getPickupWhitelist());
        return all;
    }
}
