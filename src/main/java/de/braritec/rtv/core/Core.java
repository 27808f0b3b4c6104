/*
 * Plugin entry point. On enable it sets the chat prefix, writes the default config, registers the
 * /rtv executor and four listeners, checks for an update and builds the map list. If some map has
 * a spawn, it resets the map and runs MapTimer once a second on the main thread; otherwise it only
 * broadcasts a setup hint. Other classes read the static prefix directly.
 */
package de.braritec.rtv.core;

import de.braritec.rtv.command.RTVCommand;
import de.braritec.rtv.listener.ConfigGUI;
import de.braritec.rtv.listener.JoinListener;
import de.braritec.rtv.listener.RTVListener;
import de.braritec.rtv.listener.RespawnListener;
import de.braritec.rtv.utils.MapList;
import de.braritec.rtv.utils.MapTimer;
import de.braritec.rtv.utils.RTV;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {
    /**
     * The path is relative to the server's working directory, and cfg is loaded when the class
     * initialises, before onEnable runs.
     */
    public static File file = new File("plugins/RockTheVote", "config.yml");
    public static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);

    public static String prefix;
    public static Integer MapTimeSeconds;

    @Override
    public void onEnable() {
        // Set first, because the command, the listeners and the broadcasts below all build their
        // messages from it.
        prefix = "§5§lRTV §8» ";
        loadConfig();
        loadCommand();
        loadListener();

        new UpdateChecker(this, 75467).getVersion(version -> {
            // Any difference from the reported version, not only a newer one, triggers the
            // broadcast.
            if (!this.getDescription().getVersion().equals(version)) {
                Bukkit.broadcastMessage(prefix + "§6§lAn update is available §e-> https://www.spigotmc.org/resources/map-change.75467/");
            }
        });

        try {
            MapList mapList = new MapList();
            mapList.createMapList();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no map that has a spawn, neither the reset nor the timer starts. The join and
        // respawn listeners also skip teleporting in that case.
        if(!RTV.anyMapHasSpawn()) {
            Bukkit.broadcastMessage(" ");
            Bukkit.broadcastMessage(prefix + "§cPlease add some maps and their spawns!");
            Bukkit.broadcastMessage(prefix + "§6/rtv config");
            Bukkit.broadcastMessage(" ");
        }else {
            RTV.resetMap();

            // A delay of 0 and a period of 20 ticks run the timer at once and then about once a
            // second.
            Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new MapTimer(), 0, 20);
        }
    }

    @Override
    public void onDisable() {

    }
    public void loadConfig(){
        getConfig().options().copyDefaults();
        // Writes the config.yml bundled with the plugin only when none exists yet.
        saveDefaultConfig();
    }
    public void loadListener(){
        PluginManager pm = Bukkit.getPluginManager();

        pm.registerEvents(new RTVListener(), this);
        pm.registerEvents(new ConfigGUI(), this);
        pm.registerEvents(new RespawnListener(this), this);
        pm.registerEvents(new JoinListener(this), this);
    }
    public void loadCommand(){
        this.getCommand("rtv").setExecutor(new RTVCommand());
    }
}
