/*
 * Starts the claims plugin. On enable it writes the default config if none exists, then builds the
 * claim manager, which loads the saved claims at once. It then binds the claim command and
 * registers the listeners, each handed this plugin so it can reach the manager and the messages at
 * event time. msg reads the text stored under messages.<key> in the config and turns & codes into
 * colours.
 */
package com.syveza;

import com.syveza.commands.ClaimCommand;
import com.syveza.data.ClaimDataManager;
import com.syveza.listeners.BuildListener;
import com.syveza.listeners.EntryListener;
import com.syveza.listeners.PermissionGUIListener;
import com.syveza.listeners.PickupListener;
import com.syveza.listeners.TNTListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * ClaimsPlugin — main class: loads the claims, sets up /claim and the listeners.
 */
public class ClaimsPlugin extends JavaPlugin {

    private ClaimDataManager claimDataManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        claimDataManager = new ClaimDataManager(this);

        getCommand("claim").setExecutor(new ClaimCommand(this));

        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new PermissionGUIListener(this), this);
        pm.registerEvents(new PickupListener(this), this);
        pm.registerEvents(new TNTListener(this), this);
        pm.registerEvents(new EntryListener(this), this);
        pm.registerEvents(new BuildListener(this), this);
    }

    public ClaimDataManager getClaimDataManager() {
        return claimDataManager;
    }

    public String msg(String key) {
        // When the config has no such entry the key itself is used, so msg("build-denied") with
        // nothing configured sends the plain text build-denied.
        return color(getConfig().getString("messages." + key, key));
    }

    public static String color(String text) {
        // The & is the colour-code marker, so "&cNo" becomes red "No" once Bukkit's section-sign
        // code replaces "&c".
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
