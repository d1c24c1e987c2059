/*
 * Holds one claim. The owner, world name and inclusive block box are fixed when it is built, and
 * it also carries three mutable claim-wide switches and three per-player whitelists. Each
 * isPlayerAllowed check passes for the owner, for anyone while the matching switch is on, or for a
 * whitelisted player. A whitelist therefore only has an effect while its switch is off. Changes
 * stay in memory until ClaimDataManager.saveClaim writes them.
 */
package com.syveza.data;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * ClaimData — one claimed chunk: its owner and bounds, the claim-wide
 * entry/build/pickup switches and the per-player whitelists.
 */
public class ClaimData {

    private final UUID owner;
    private final String worldName;
    /**
     * Both min and max are inclusive, and ClaimDataManager.getClaimAt compares with >= and <=
     * against them.
     */
    private final int minX, minY, minZ, maxX, maxY, maxZ;

    /**
     * New claims let anyone enter but allow no building or pickup except by the owner and
     * whitelisted players. Claims loaded from file take their values from there instead.
     */
    private boolean allowEntry = true;
    private boolean allowBuild = false;
    private boolean allowPickup = false;

    /**
     * LinkedHashSet keeps each UUID once and in the order it was added, so the lists saved to YAML
     * come back in the same order.
     */
    private final Set<UUID> entryWhitelist = new LinkedHashSet<>();
    private final Set<UUID> buildWhitelist = new LinkedHashSet<>();
    private final Set<UUID> pickupWhitelist = new LinkedHashSet<>();

    public ClaimData(UUID owner, String worldName, int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
        this.owner = owner;
        this.worldName = worldName;
        this.minX = minX;
        this.minY = minY;
        this.minZ = minZ;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZ = maxZ;
    }

    // ─── Owner & bounds ───────────────────────────────────────────────────────

    public UUID getOwner() { return owner; }
    public String getWorldName() { return worldName; }
    public int getMinX() { return minX; }
    public int getMinY() { return minY; }
    public int getMinZ() { return minZ; }
    public int getMaxX() { return maxX; }
    public int getMaxY() { return maxY; }
    public int getMaxZ() { return maxZ; }

    // ─── Claim-wide switches ──────────────────────────────────────────────────

    public boolean isAllowEntry() { return allowEntry; }
    public boolean isAllowBuild() { return allowBuild; }
    public boolean isAllowPickup() { return allowPickup; }

    public void setAllowEntry(boolean allowEntry) { this.allowEntry = allowEntry; }
    public void setAllowBuild(boolean allowBuild) { this.allowBuild = allowBuild; }
    public void setAllowPickup(boolean allowPickup) { this.allowPickup = allowPickup; }

    // ─── Per-player whitelists ────────────────────────────────────────────────

    public Set<UUID> getEntryWhitelist() { return entryWhitelist; }
    public Set<UUID> getBuildWhitelist() { return buildWhitelist; }
    public Set<UUID> getPickupWhitelist() { return pickupWhitelist; }

    public void togglePlayerEntry(UUID uuid) { toggle(entryWhitelist, uuid); }
    public void togglePlayerBuild(UUID uuid) { toggle(buildWhitelist, uuid); }
    public void togglePlayerPickup(UUID uuid) { toggle(pickupWhitelist, uuid); }

    private static void toggle(Set<UUID> whitelist, UUID uuid) {
        // remove returns true only when the UUID was present. So toggling an absent player adds
        // them, and toggling again removes them.
        if (!whitelist.remove(uuid)) whitelist.add(uuid);
    }

    // ─── Checks: the owner, or allowed for all, or whitelisted ────────────────

    public boolean isPlayerAllowedEntry(UUID uuid) {
        // uuid must not be null, because equals is called on it before the owner is compared.
        return uuid.equals(owner) || allowEntry || entryWhitelist.contains(uuid);
    }

    public boolean isPlayerAllowedBuild(UUID uuid) {
        return uuid.equals(owner) || allowBuild || buildWhitelist.contains(uuid);
    }

    public boolean isPlayerAllowedPickup(UUID uuid) {
        return uuid.equals(owner) || allowPickup || pickupWhitelist.contains(uuid);
    }
}
