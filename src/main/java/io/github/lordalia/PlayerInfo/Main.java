/*
 * Plugin entry point: onLoad registers a WorldGuard state flag when WorldGuard is installed, and
 * onEnable writes the default config and loads players.yml into memory. It then builds one GUI
 * listener around a PlayersOnGUIs tracker and hands that same listener to the playerinfo command.
 * Other code edits the in-memory players configuration from getPlayers and persists it with
 * savePlayers.
 */
package io.github.lordalia.PlayerInfo;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.StateFlag;

import io.github.lordalia.PlayerInfo.Commands.MainCommand;
import io.github.lordalia.PlayerInfo.Events.GUIEvents;
import io.github.lordalia.PlayerInfo.Managers.PlayersOnGUIs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Null when WorldGuard was absent at load; hasCustomFlag reports exactly this, so check it
     * before querying regions.
     */
    public static StateFlag PLAYER_INFO_OPEN_FLAG;
    private File playersFile;
    private FileConfiguration players;

    @Override
    public void onLoad(){
        // Flags must be registered in onLoad, before WorldGuard enables and locks its flag
        // registry.
        if(getServer().getPluginManager().getPlugin("WorldGuard") != null){
            // Default true: a region that doesn't set player-info-open allows it.
            PLAYER_INFO_OPEN_FLAG = new StateFlag("player-info-open", true);
            WorldGuard.getInstance().getFlagRegistry().register(PLAYER_INFO_OPEN_FLAG);
        }
    }

    @Override
    public void onEnable(){
        saveDefaultConfig();
        playersFile = new File(getDataFolder(), "players.yml");
        reloadPlayers();
        PlayersOnGUIs playersOnGUIs = new PlayersOnGUIs();
        GUIEvents guiEvents = new GUIEvents(this, playersOnGUIs);
        getServer().getPluginManager().registerEvents(guiEvents, this);
        getCommand("playerinfo").setExecutor(new MainCommand(this, guiEvents));
    }

    public FileConfiguration getPlayers(){
        return players;
    }

    public void reloadPlayers(){
        // false keeps an existing file, so the bundled copy is written only on first run.
        if(!playersFile.exists()) saveResource("players.yml", false);
        players = YamlConfiguration.loadConfiguration(playersFile);
    }

    public void savePlayers(){
        try {
            players.save(playersFile);
        } catch (IOException e) {
            // Failures are only logged, so the file keeps its old content while memory holds the
            // change.
            getLogger().warning("Could not save players.yml: " + e.getMessage());
        }
    }

    public String getVersion(){
        return getDescription().getVersion();
    }

    /**
     * The newest published version: the first line read from config.update url,
     * or this version when it can't be read.
     */
    public String getLatestVersion(){
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(getConfig().getString("config.update url")).openStream(), StandardCharsets.UTF_8))) {
            return reader.readLine().trim();
        } catch (IOException e) {
            getLogger().warning("Could not check for updates: " + e.getMessage());
            // Any read failure, a malformed URL included, falls back to this version, so a
            // comparison with getVersion sees no update.
            return getVersion();
        }
    }

    /** The minor number of the server version: 20 for 1.20.4. */
    public int getServerMinorVersion(){
        // Splits on dots and hyphens: "1.20.4-R0.1-SNAPSHOT" gives [1, 20, 4, R0, 1, SNAPSHOT], so
        // index 1 is 20.
        return Integer.parseInt(Bukkit.getBukkitVersion().split("[.-]")[1]);
    }

    public boolean hasCustomFlag(){
        return PLAYER_INFO_OPEN_FLAG != null;
    }
}
