// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.*;

public abstract class JavaPlugin {

    private final Logger logger = Logger.getLogger(getClass().getSimpleName());
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private ClassLoader loader;
    private File dataFolder;
    private FileConfiguration config;

    public final void init(ClassLoader loader, File dataFolder, Map<String, Map<String, Object>> commands) { // stand-in only
        this.loader = loader;
        this.dataFolder = dataFolder;
        if (commands != null) commands.forEach((name, info) -> this.commands.put(name, new PluginCommand((String) info.get("usage"))));
    }

    public void onEnable() {}

    public void onDisable() {}

    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        file.getParentFile().mkdirs();
        try (InputStream in = loader.getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
            // Throws when the plug-in has no config.yml resource; Bukkit then just loads without
            // defaults.
            Reader defaults = new InputStreamReader(loader.getResourceAsStream("config.yml"), StandardCharsets.UTF_8);
            config.setDefaults(YamlConfiguration.loadConfiguration(defaults));
        }
        return config;
    }
}
