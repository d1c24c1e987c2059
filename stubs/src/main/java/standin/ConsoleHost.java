// Stand-in for a Minecraft server's console: loads the plug-in jar named by its argument and plays stdin as players.
package standin;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.*;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleHost {

    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        PluginManager manager = Bukkit.getPluginManager();
        JavaPlugin plugin = manager.loadPlugin(new File(args[0]), new File("plugins/Claims"));
        manager.enablePlugin(plugin);
        World world = new World("world", -64, 320);
        Map<Player, InventoryView> shown = new HashMap<>();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            if (words.length < 2) continue;
            Player player = Bukkit.getPlayerExact(words[0]);
            // Unlike a real server, where players join by connecting, an unknown name here joins
            // at 0, 64, 0.
            if (player == null) player = Bukkit.join(words[0], new Location(world, 0, 64, 0));

            if (words[1].startsWith("/")) {
                Bukkit.dispatchCommand(player, line.substring(line.indexOf('/') + 1));
            } else if (words[1].equals("goto")) {
                Location to = new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                PlayerMoveEvent move = new PlayerMoveEvent(player, player.getLocation(), to);
                manager.callEvent(move);
                if (!move.isCancelled()) player.teleport(to);
            } else if (words[1].equals("click") && player.getOpenInventory() != null) {
                manager.callEvent(new InventoryClickEvent(player.getOpenInventory(), Integer.parseInt(words[2])));
            }

            // Messages are printed only after each input line, with colors stripped, not as they
            // arrive.
            for (Player p : Bukkit.getOnlinePlayers()) {
                for (String message : p.getMessages()) out.println("[" + p.getName() + "] " + ChatColor.stripColor(message));
                p.getMessages().clear();
                InventoryView view = p.getOpenInventory();
                if (view == null || shown.put(p, view) == view) continue;
                out.println("[" + p.getName() + "] menu: " + ChatColor.stripColor(view.getTitle()));
                for (int slot = 0; slot < view.getTopInventory().getSize(); slot++) {
                    ItemStack item = view.getTopInventory().getItem(slot);
                    if (item == null || item.getType().name().endsWith("_STAINED_GLASS_PANE")) continue;
                    String text = String.format("  %2d %s", slot, item.getItemMeta().getDisplayName());
                    List<String> lore = item.getItemMeta().getLore();
                    if (lore != null) text += " | " + String.join(" | ", lore);
                    out.println(ChatColor.stripColor(text).replace(" |  |", " |"));
                }
            }
        }
        manager.disablePlugin(plugin);
    }
}
