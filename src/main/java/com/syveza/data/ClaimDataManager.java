/*
 * Keeps every claim in memory, keyed by owner UUID, and mirrors each one to claims/<owner>.yml
 * under the plugin data folder. The constructor loads all .yml files in that folder once. addClaim
 * and saveClaim rewrite a single claim's file, while the lookups read only the map. Code that
 * changes a claim's switches or whitelists has to call saveClaim itself for the change to outlive
 * a restart.
 */
package com.syveza.data;

import com.syveza.ClaimsPlugin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * ClaimDataManager — holds every claim (one per owner) and keeps each in
 * its own file, claims/<owner-uuid>.yml in the data folder.
 */
public class ClaimDataManager {

    private final ClaimsPlugin plugin;
    private final File folder;
    /**
     * There is one entry per owner, so putting a second claim for the same UUID replaces the
     * first.
     */
    private final Map<UUID, ClaimData> claims = new HashMap<>();

    public ClaimDataManager(ClaimsPlugin plugin) {
        this.plugin = plugin;
        this.folder = new File(plugin.getDataFolder(), "claims");
        loadClaims();
    }

    // ─── Lookup ───────────────────────────────────────────────────────────────

    public ClaimData getClaimByOwner(UUID owner) {
        return claims.get(owner);
    }

    /** The claim that holds this block, or null. */
    public ClaimData getClaimAt(Location location) {
        // This is a linear scan over all claims on every call. If boxes overlap, which claim wins
        // follows HashMap iteration order. The location's world must be set, because its name is
        // read for each claim.
        int x = location.getBlockX(), y = location.getBlockY(), z = location.getBlockZ();
        for (ClaimData claim : claims.values()) {
            if (claim.getWorldName().equals(location.getWorld().getName())
                    && x >= claim.getMinX() && x <= claim.getMaxX()
                    && y >= claim.getMinY() && y <= claim.getMaxY()
                    && z >= claim.getMinZ() && z <= claim.getMaxZ()) {
                return claim;
            }
        }
        return null;
    }

    // ─── Changes ──────────────────────────────────────────────────────────────

    public void addClaim(ClaimData claim) {
        // The claim is stored in memory first, so it is live even if writing its file fails.
        claims.put(claim.getOwner(), claim);
        saveClaim(claim);
    }

    public void saveClaim(ClaimData claim) {
        // A fresh configuration is built each time, so the file is rewritten with exactly these
        // keys and nothing from any earlier version of it survives.
        YamlConfiguration yaml = new YamlConfiguration();
        yaml.set("owner", claim.getOwner().toString());
        yaml.set("world", claim.getWorldName());
        yaml.set("min.x", claim.getMinX());
        yaml.set("min.y", claim.getMinY());
        yaml.set("min.z", claim.getMinZ());
        yaml.set("max.x", claim.getMaxX());
        yaml.set("max.y", claim.getMaxY());
        yaml.set("max.z", claim.getMaxZ());
        yaml.set("allow.entry", claim.isAllowEntry());
        yaml.set("allow.build", claim.isAllowBuild());
        yaml.set("allow.pickup", claim.isAllowPickup());
        // The sets are stored as string lists, which loadClaims reads back with getStringList and
        // UUID.fromString.
        yaml.set("whitelist.entry", claim.getEntryWhitelist().stream().map(UUID::toString).collect(Collectors.toList()));
        yaml.set("whitelist.build", claim.getBuildWhitelist().stream().map(UUID::toString).collect(Collectors.toList()));
        yaml.set("whitelist.pickup", claim.getPickupWhitelist().stream().map(UUID::toString).collect(Collectors.toList()));
        try {
            yaml.save(new File(folder, claim.getOwner() + ".yml"));
        } catch (IOException e) {
            // A failed write is only logged. The claim stays in memory until the server stops, but
            // after a restart it is gone or its file holds older values.
            plugin.getLogger().warning("Could not save the claim of " + claim.getOwner() + ": " + e.getMessage());
        }
    }

    // ─── Loading ──────────────────────────────────────────────────────────────

    private void loadClaims() {
        // listFiles returns null when the claims folder does not exist yet, as on a first start,
        // and then nothing is loaded.
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));
        if (files == null) return;
        for (File file : files) {
            YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
            ClaimData claim = new ClaimData(UUID.fromString(yaml.getString("owner")), yaml.getString("world"),
                    yaml.getInt("min.x"), yaml.getInt("min.y"), yaml.getInt("min.z"),
                    yaml.getInt("max.x"), yaml.getInt("max.y"), yaml.getInt("max.z"));
            // getBoolean gives false for a missing key, so a file without allow.entry loads with
            // entry closed, whereas new claims start with entry open.
            claim.setAllowEntry(yaml.getBoolean("allow.entry"));
            claim.setAllowBuild(yaml.getBoolean("allow.build"));
            claim.setAllowPickup(yaml.getBoolean("allow.pickup"));
            for (String uuid : yaml.getStringList("whitelist.entry")) claim.getEntryWhitelist().add(UUID.fromString(uuid));
            for (String uuid : yaml.getStringList("whitelist.build")) claim.getBuildWhitelist().add(UUID.fromString(uuid));
            for (String uuid : yaml.getStringList("whitelist.pickup")) claim.getPickupWhitelist().add(UUID.fromString(uuid));
            // The map key comes from the owner field inside the file, not from the file name. If
            // two files name the same owner, whichever listFiles returns last is kept.
            claims.put(claim.getOwner(), claim);
        }
    }
}
