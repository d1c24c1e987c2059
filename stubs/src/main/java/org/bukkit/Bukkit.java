// Bukkit API stand-in.
package org.bukkit;

import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Bukkit {

    private static final Map<UUID, Player> players = new LinkedHashMap<>();
    private static final PluginManager pluginManager = new PluginManager();

    public static Player join(String name, Location location) { // stand-in only
        Player player = new Player(name, location);
        players.put(player.getUniqueId(), player);
        return player;
    }

    public static void reset() { // stand-in only
        players.clear();
    }

    public static Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    private record NeverJoined(String getName, UUID getUniqueId) implements OfflinePlayer {}

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return players.containsKey(uuid) ? players.get(uuid) : new NeverJoined(null, uuid);
    }

    public static Player getPlayerExact(String name) {
        for (Player player : players.values()) {
            if (player.getName().equals(name)) return player;
        }
        return null;
    }

    /**
     * Looks only at online players; Bukkit also returns offline players found in its user cache.
     */
    public static OfflinePlayer getOfflinePlayerIfCached(String name) {
        return getPlayerExact(name);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new Inventory(size, title);
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            PluginCommand command = plugin.getCommand(words[0]);
            if (command != null) return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
        return false;
    }
}
