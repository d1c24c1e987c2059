// Bukkit API stand-in.
package org.bukkit;

public record World(String getName, int getMinHeight, int getMaxHeight) {}
