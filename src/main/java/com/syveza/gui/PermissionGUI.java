/*
 * Builds the three chest-style menus a claim owner uses to edit permissions and opens them for a
 * player. The menus only show state read from ClaimData and do not react to clicks themselves.
 * Click handling is in PermissionGUIListener, which tells the menus apart only by their titles, so
 * the three title constants here link the two classes and must stay distinct. Every open call
 * builds a fresh Inventory, so reopening a menu after a change is how it shows new values. Two
 * private helpers make each button; toggle buttons get an ENABLED or DISABLED first lore line.
 */
package com.syveza.gui;

import com.syveza.data.ClaimData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * PermissionGUI — builds and manages the claim permission inventory menus.
 *
 * ─ Main Menu (27 slots):
 *   Slot 10  → Entry Permission  (iron door, ENABLED/DISABLED lore)
 *   Slot 12  → Build Permission  (diamond pickaxe, ENABLED/DISABLED lore)
 *   Slot 14  → Pickup Permission (experience bottle, ENABLED/DISABLED lore)
 *   Slot 16  → Player Permissions sub-menu
 *   Slot 22  → Claim info (lore)
 *   Black glass border
 *
 * ─ Player List Menu (dynamic size):
 *   Each known player shown as a PLAYER_HEAD with lore showing their 3 statuses.
 *   Middle of bottom row → Back to main menu
 *   Click player → opens Player Perm Menu
 *
 * ─ Player Perm Menu (27 slots, per-player):
 *   Slot 10 → Per-player Entry
 *   Slot 12 → Per-player Build
 *   Slot 14 → Per-player Pickup
 *   Slot 22 → Back to player list
 */
public class PermissionGUI {

    /**
     * The listener matches this with equals, so changing its colours or symbols changes which
     * clicks reach the main-menu handler.
     */
    public static final String MAIN_TITLE   = ChatColor.DARK_GREEN + "✦ " + ChatColor.GREEN + "Claim Permissions" + ChatColor.DARK_GREEN + " ✦";
    /**
     * A per-player menu title is this prefix plus the target's name. The listener matches it with
     * startsWith, then strips colours and the literal '⚙ Perms: ' text to get the name back, so
     * the visible text of this prefix must keep that exact form.
     */
    public static final String PLAYER_TITLE_PREFIX = ChatColor.DARK_AQUA + "⚙ " + ChatColor.AQUA + "Perms: " + ChatColor.WHITE;
    /**
     * The listener matches this with equals to send clicks to the player list handler.
     */
    public static final String PLAYER_LIST_TITLE   = ChatColor.GOLD + "✦ " + ChatColor.YELLOW + "Select Player" + ChatColor.GOLD + " ✦";

    // ─── Main Menu ────────────────────────────────────────────────────────────

    public static void openMainMenu(Player player, ClaimData claim) {
        // No holder is given, so when the menu is clicked it can be identified only by its title.
        Inventory inv = Bukkit.createInventory(null, 27, MAIN_TITLE);

        // Every slot is first filled with a pane whose name is a single space. The buttons then
        // overwrite slots 10, 12, 14, 16 and 22, and the listener does nothing for the remaining
        // border slots.
        ItemStack border = createItem(Material.BLACK_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < 27; i++) inv.setItem(i, border);

        // ── Entry ─────────────────────────────────────────────────────────────
        inv.setItem(10, createToggleItem(
                Material.IRON_DOOR,
                ChatColor.YELLOW + "⛨ Allow Entry",
                claim.isAllowEntry(),
                "Controls whether ALL players",
                "can enter your claimed chunk.",
                "",
                ChatColor.GRAY + "Left-Click: " + ChatColor.WHITE + "Toggle"
        ));

        // ── Build ─────────────────────────────────────────────────────────────
        inv.setItem(12, createToggleItem(
                Material.DIAMOND_PICKAXE,
                ChatColor.YELLOW + "⛏ Allow Building",
                claim.isAllowBuild(),
                "Controls whether ALL players",
                "can break/place blocks.",
                "",
                ChatColor.GRAY + "Left-Click: " + ChatColor.WHITE + "Toggle"
        ));

        // ── Pickup ────────────────────────────────────────────────────────────
        inv.setItem(14, createToggleItem(
                Material.EXPERIENCE_BOTTLE,
                ChatColor.YELLOW + "✧ Allow Pickup",
                claim.isAllowPickup(),
                "Controls whether ALL players",
                "can pick up items and XP.",
                "",
                ChatColor.GRAY + "Left-Click: " + ChatColor.WHITE + "Toggle"
        ));

        // ── Player Permissions ────────────────────────────────────────────────
        inv.setItem(16, createItem(
                Material.PLAYER_HEAD,
                ChatColor.AQUA + "☻ Player Permissions",
                ChatColor.GRAY + "Manage permissions for",
                ChatColor.GRAY + "individual players.",
                "",
                ChatColor.GRAY + "Left-Click: " + ChatColor.WHITE + "Open"
        ));

        // ── Claim Info ────────────────────────────────────────────────────────
        inv.setItem(22, createItem(
                Material.OAK_SIGN,
                ChatColor.GREEN + "ℹ Claim Info",
                ChatColor.GRAY + "Bounds: " + ChatColor.WHITE +
                        claim.getMinX() + "," + claim.getMinY() + "," + claim.getMinZ() +
                        " to " + claim.getMaxX() + "," + claim.getMaxY() + "," + claim.getMaxZ(),
                ChatColor.GRAY + "World: " + ChatColor.WHITE + claim.getWorldName()
        ));

        // Opening a new inventory replaces the player's current view, which is how the listener
        // redraws this menu after each toggle.
        player.openInventory(inv);
    }

    // ─── Player List Menu ─────────────────────────────────────────────────────

    public static void openPlayerListMenu(Player owner, ClaimData claim) {
        // Gather unique UUIDs from all whitelists
        Set<UUID> knownPlayers = new LinkedHashSet<>();
        // The LinkedHashSet keeps first-seen order and drops duplicates. A player on several
        // whitelists gets one head, placed where the entry list, then the build list, then the
        // pickup list first named them.
        knownPlayers.addAll(claim.getEntryWhitelist());
        knownPlayers.addAll(claim.getBuildWhitelist());
        knownPlayers.addAll(claim.getPickupWhitelist());
        // Also include online players so owner can add them
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Only this online pass skips the owner; an owner UUID that is already in a whitelist
            // stays in the set.
            if (!p.getUniqueId().equals(owner.getUniqueId())) {
                knownPlayers.add(p.getUniqueId());
            }
        }

        // Gives one row per nine players plus one, clamped to 27..54 slots. Example: 5 players
        // gives (5+9)/9=1 row of 9, raised to 27; 30 players gives 39/9=4 rows, or 36 slots; 60
        // players gives 7 rows, capped at 54.
        int size = Math.min(54, Math.max(27, ((knownPlayers.size() + 9) / 9) * 9));
        Inventory inv = Bukkit.createInventory(null, size, PLAYER_LIST_TITLE);

        // Border
        ItemStack border = createItem(Material.ORANGE_STAINED_GLASS_PANE, " ");
        // The top and bottom rows are border, which leaves slots 9 through size-10 for heads.
        for (int i = 0; i < 9; i++) inv.setItem(i, border);
        // The back arrow then overwrites the middle of this bottom row at size-5, e.g. slot 22 of
        // 27.
        for (int i = size - 9; i < size; i++) inv.setItem(i, border);

        // Back button
        inv.setItem(size - 5, createItem(Material.ARROW, ChatColor.RED + "← Back to Main Menu"));

        // Heads start in the first slot after the top border row.
        int slot = 9;
        for (UUID uuid : knownPlayers) {
            // Stops at the bottom border row, so a 27-slot menu holds at most 9 heads and later
            // players in the set get no head.
            if (slot >= size - 9) break;

            OfflinePlayer op = Bukkit.getOfflinePlayer(uuid);
            String playerName = op.getName();
            // getName can be null for a player the server has never seen. The head then shows the
            // first 8 characters of the UUID string, the same fallback the listener uses.
            if (playerName == null) playerName = uuid.toString().substring(0, 8);

            // Each tick in the lore is plain membership in one of the claim's whitelists.
            boolean hasEntry  = claim.getEntryWhitelist().contains(uuid);
            boolean hasBuild  = claim.getBuildWhitelist().contains(uuid);
            boolean hasPickup = claim.getPickupWhitelist().contains(uuid);

            ItemStack head = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta meta = (SkullMeta) head.getItemMeta();
            // The listener reads the skull's owning player back to learn which UUID was clicked,
            // so it is set even when the name fell back to the UUID.
            meta.setOwningPlayer(op);
            meta.setDisplayName(ChatColor.AQUA + playerName);
            meta.setLore(Arrays.asList(
                    ChatColor.GRAY + "Entry: "  + (hasEntry  ? ChatColor.GREEN + "✔" : ChatColor.RED + "✘"),
                    ChatColor.GRAY + "Build: "  + (hasBuild  ? ChatColor.GREEN + "✔" : ChatColor.RED + "✘"),
                    ChatColor.GRAY + "Pickup: " + (hasPickup ? ChatColor.GREEN + "✔" : ChatColor.RED + "✘"),
                    "",
                    ChatColor.GRAY + "Left-Click: " + ChatColor.WHITE + "Manage"
            ));
            // Changes to the meta from getItemMeta only show on the item once the meta is written
            // back.
            head.setItemMeta(meta);
            inv.setItem(slot++, head);
        }

        owner.openInventory(inv);
    }

    // ─── Player Permission Menu ───────────────────────────────────────────────

    public static void openPlayerPermMenu(Player owner, ClaimData claim, UUID targetUUID, String targetName) {
        // The target name becomes part of the title. The listener parses the name from the title
        // on each click, because the inventory does not store the UUID passed in here.
        String title = PLAYER_TITLE_PREFIX + targetName;
        Inventory inv = Bukkit.createInventory(null, 27, title);

        ItemStack border = createItem(Material.CYAN_STAINED_GLASS_PANE, " ");
        for (int i = 0; i < 27; i++) inv.setItem(i, border);

        // Per-player state is membership in each whitelist, separate from the claim-wide toggles
        // on the main menu.
        boolean hasEntry  = claim.getEntryWhitelist().contains(targetUUID);
        boolean hasBuild  = claim.getBuildWhitelist().contains(targetUUID);
        boolean hasPickup = claim.getPickupWhitelist().contains(targetUUID);

        // Entry
        inv.setItem(10, createToggleItem(
                Material.IRON_DOOR,
                ChatColor.YELLOW + "⛨ Entry for " + targetName,
                hasEntry,
                "Allow this player to enter",
                "your claimed chunk.",
                "",
                ChatColor.GRAY + "Left-Click: " + ChatColor.WHITE + "Toggle"
        ));

        // Build
        inv.setItem(12, createToggleItem(
                Material.DIAMOND_PICKAXE,
                ChatColor.YELLOW + "⛏ Build for " + targetName,
                hasBuild,
                "Allow this player to break",
                "and place blocks.",
                "",
                ChatColor.GRAY + "Left-Click: " + ChatColor.WHITE + "Toggle"
        ));

        // Pickup
        inv.setItem(14, createToggleItem(
                Material.EXPERIENCE_BOTTLE,
                ChatColor.YELLOW + "✧ Pickup for " + targetName,
                hasPickup,
                "Allow this player to pick",
                "up items and XP.",
                "",
                ChatColor.GRAY + "Left-Click: " + ChatColor.WHITE + "Toggle"
        ));

        // Back
        inv.setItem(22, createItem(Material.ARROW, ChatColor.RED + "← Back to Player List"));

        // The listener reopens this menu after each toggle with the same UUID and name, so the
        // statuses are redrawn.
        owner.openInventory(inv);
    }

    // ─── Item helpers ─────────────────────────────────────────────────────────

    private static ItemStack createToggleItem(Material material, String name, boolean enabled, String... loreLines) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        List<String> lore = new ArrayList<>();
        // Lore always starts with the coloured status line and a blank spacer. Each caller line is
        // then given a gray prefix, so an empty caller line becomes a blank line with only a gray
        // code.
        lore.add(enabled ? ChatColor.GREEN + "● ENABLED" : ChatColor.RED + "● DISABLED");
        lore.add("");
        for (String line : loreLines) lore.add(ChatColor.GRAY + line);
        meta.setLore(lore);
        item.setItemMeta(meta);
        return item;
    }

    /**
     * Unlike createToggleItem, it passes lore lines through without colouring them. It sets no
     * lore at all when none are given, as for border panes and arrows.
     */
    private static ItemStack createItem(Material material, String name, String... loreLines) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        if (loreLines.length > 0) {
            List<String> lore = new ArrayList<>();
            for (String line : loreLines) lore.add(line);
            meta.setLore(lore);
        }
        item.setItemMeta(meta);
        return item;
    }
}
