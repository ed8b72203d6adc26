// Stand-in for the Minecraft server (not rebuilt): loads plug-in jars, runs console verbs and prints what players see.
package org.bukkit;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private static final List<String> EQUIPMENT = Arrays.asList("boots", "leggings", "chestplate", "helmet", "offhand");

    /** Where all that players and the console see is printed. */
    public final PrintStream out;
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long tick;

    public Server(PrintStream out, File pluginsFolder) {
        this.out = out;
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(this);
        WorldGuard.start();
        pluginManager.plugins.put("WorldGuard", new WorldGuardPlugin());
    }

    /** Loads the plug-in jars named, then runs console lines from standard input. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out, new File("plugins"));
        for (String jar : args) {
            server.load(new File(jar));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
        }
    }

    /** Loads a plug-in jar or classes folder as a server does: plugin.yml, main class, commands, onLoad, onEnable. */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, Server.class.getClassLoader());
        FileConfiguration yml = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(new PluginDescriptionFile(yml), new File(pluginsFolder, yml.getString("name")));
        pluginManager.plugins.put(yml.getString("name"), plugin);
        for (String name : ((Map<String, Object>) yml.get("commands")).keySet()) {
            PluginCommand command = new PluginCommand();
            commands.put(name, command);
            yml.getStringList("commands." + name + ".aliases").forEach(alias -> commands.put(alias, command));
        }
        plugin.onLoad();
        plugin.onEnable();
        return plugin;
    }

    /** Runs one console line, then one tick passes. */
    public void run(String consoleLine) {
        String line = consoleLine.trim();
        String[] words = line.split(" +");
        Player player = words.length > 1 ? getPlayer(words[1]) : null;
        switch (words[0]) {
            case "join":
                players.put(words[1].toLowerCase(), new Player(words[1], getWorld(words.length > 2 ? words[2] : "world")));
                break;
            case "op":
                player.setOp(true);
                break;
            case "perm":
                player.permissions.add(words[2]);
                break;
            case "sneak":
                player.setSneaking(!player.isSneaking());
                break;
            case "give":
                int slot = EQUIPMENT.indexOf(words[2]);
                player.getInventory().setItem(slot < 0 ? Integer.parseInt(words[2]) : 36 + slot, new ItemStack(Material.valueOf(words[3])));
                break;
            case "as":
                dispatchCommand(player, line.split(" +", 3)[2]);
                break;
            case "rightclick":
                pluginManager.callEvent(new PlayerInteractAtEntityEvent(player, getPlayer(words[2]), EquipmentSlot.HAND));
                break;
            case "slot":
                InventoryClickEvent click = new InventoryClickEvent(player, Integer.parseInt(words[2]));
                pluginManager.callEvent(click);
                if (click.isCancelled()) {
                    out.println(player.getName() + "'s click on slot " + words[2] + " was cancelled");
                }
                break;
            case "close":
                player.closeInventory();
                break;
            case "region":
                WorldGuard.getInstance().getPlatform().getRegionContainer().setState(words[1], words[2], words[3].equals("allow"));
                break;
            default:
                dispatchCommand(console, line);
        }
        // Time moves only per console line: a task given delay 1 during this line is due at tick+1
        // and runs right here, before run returns, whereas Bukkit's clock ticks on its own.
        tick++;
        for (Runnable task : new ArrayList<>(tasks.keySet())) {
            if (tasks.get(task) <= tick) {
                tasks.remove(task);
                task.run();
            }
        }
    }

    /**
     * Bukkit puts this on BukkitScheduler, which also takes the plugin and returns the task.
     */
    public void runTaskLater(Runnable task, long delay) { tasks.put(task, tick + delay); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        // Printed for every sender, the console too; Bukkit logs this line only for players.
        out.println(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * Exact name in any case; Bukkit's getPlayer also falls back to a name prefix.
     */
    public Player getPlayer(String name) { return players.get(name.toLowerCase()); }

    public Collection<Player> getOnlinePlayers() { return players.values(); }

    public World getWorld(String name) { return worlds.computeIfAbsent(name, World::new); }

    public PluginCommand getPluginCommand(String name) { return commands.get(name); }

    public PluginManager getPluginManager() { return pluginManager; }

    public ConsoleCommandSender getConsoleSender() { return console; }
}
