// Bukkit API stand-in.
package org.bukkit.entity;

public enum EntityType {
    PLAYER, ITEM, TNT, TNT_MINECART, END_CRYSTAL, CREEPER
}
