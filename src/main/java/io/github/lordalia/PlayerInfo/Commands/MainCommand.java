/*
 * Handles the plugin's main command: on each call it reads every message text from the config,
 * then acts on the first argument to show help, reload files, check the version, toggle per-player
 * settings, edit disabled worlds or open another player's info GUI. Permission checks apply only
 * to players, so console senders pass them, except for toggle and open, which refuse console
 * outright. Changes are set straight back into the players file or the config and saved at once.
 * The GUI itself is opened through the shared GUIEvents instance.
 */
package io.github.lordalia.PlayerInfo.Commands;

import io.github.lordalia.PlayerInfo.Events.GUIEvents;
import io.github.lordalia.PlayerInfo.Main;
import io.github.lordalia.PlayerInfo.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class MainCommand implements CommandExecutor {

    private final Main plugin;
    private final GUIEvents guiEvents;
    /**
     * Assigned at the start of every onCommand call and read by send, so send only works after
     * onCommand has set it; between calls it still holds the last sender.
     */
    CommandSender sender;


    public MainCommand(Main plugin, GUIEvents guiEvents){
        this.plugin=plugin;
        this.guiEvents=guiEvents;
    }

    /**
     * Joins the configured prefix, a space and the message, translates colour codes through
     * StringUtils, and sends the result to the current sender field.
     */
    public void send(String msg){
        sender.sendMessage(StringUtils.colorizeString(plugin.getConfig().getString("config.prefix")+" " + msg));
    }

    /**
     * Returns true whenever the config allows opening one's own info; otherwise only when the two
     * names differ. A false result makes the open subcommand do nothing and send no message.
     */
    public boolean canOpenPlayer(Player executor, Player toOpen){
        if(plugin.getConfig().getBoolean("config.open self info")) return true;
        return !executor.getName().equals(toOpen.getName());
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // Message texts are read again on each call, so a reload changes them without rebuilding
        // this executor.
        FileConfiguration config = plugin.getConfig();
        String noPerm = config.getString("config.messages.no permission");
        String unknown = config.getString("config.messages.unknown command");
        String toggleUse = config.getString("config.messages.toggle use");
        String disabledUse = config.getString("config.messages.disabled worlds use");
        String alreadyDisabled = config.getString("config.messages.world already disabled");
        String nowDisabled = config.getString("config.messages.world now disabled");
        String notDisabled = config.getString("config.messages.world is not disabled");
        String nowEnabled = config.getString("config.messages.world now enabled");
        String notOnline = config.getString("config.messages.not online");

        this.sender=sender;

        // The usage list is built with the label the sender typed, so each line shows the alias
        // actually used.
        if(args.length==0 || args[0].equalsIgnoreCase("help")){
            send("&6List of commands");
            send("&f/"+label+" help");
            send("&f/"+label+" version");
            send("&f/"+label+" reload");
            send("&f/"+label+" toggle (self/others)");
            send("&f/"+label+" disabledworlds (add/remove) (world_name)");
            send("&f/"+label+" open (player_name)");
            return true;
        }

        if(args[0].equalsIgnoreCase("reload")){
            if(sender instanceof Player){
                if(!sender.hasPermission("playerinfo.reload")) {
                    send(noPerm);
                    return true;
                }
            }
            // Tracked GUI viewers are cleared first, then the config and the players file are
            // reloaded.
            guiEvents.removeAllPlayersFromGUIManager();
            plugin.reloadConfig();
            plugin.reloadPlayers();
            send("&aFiles reloaded");
        }
        else if (args[0].equalsIgnoreCase("version")) {

            if(sender instanceof Player){
                if(!sender.hasPermission("playerinfo.version")) {
                    send(noPerm);
                    return true;
                }
            }
            // Compares the two version strings for exact equality, so any difference, not only a
            // newer latest version, is reported as an update.
            if(!plugin.getVersion().equals(plugin.getLatestVersion())){
                send("&fVersion: &e" + plugin.getVersion()+ "&f. &cUpdate available!");
                send("&fDownload here: http://downloads.example/plugin");
                return true;
            }
            send("&fVersion: &e" + plugin.getVersion() + "&f. &aUp to date!");
        }
        else if(args[0].equalsIgnoreCase("toggle")){
            if (sender instanceof Player) {
                // Needs a second argument of self or others; that word, as typed, becomes part of
                // the permission node, the message keys and the players-file key.
                if(!(args.length>1) || !(args[1].equalsIgnoreCase("self") || args[1].equalsIgnoreCase("others"))) {
                    send(toggleUse.replace("%command%", label));
                    return true;
                }
                if(!sender.hasPermission("playerinfo.toggle."+args[1])){
                    send(noPerm);
                    return true;
                }
                FileConfiguration players = plugin.getPlayers();
                String enabled = config.getString("config.messages."+args[1]+".enabled");
                String disabled = config.getString("config.messages."+args[1]+".disabled");

                // On first use this creates an empty list under a key such as players.selfdisabled
                // or players.othersdisabled; GUIEvents reads these lists when deciding whether a
                // GUI may open.
                if(!players.contains("players."+args[1]+"disabled")){
                    players.set("players."+args[1]+"disabled",new ArrayList<>()); //others for players who have others disabled. self for players who have self disabled
                    plugin.savePlayers();
                }
                List<String> disabledList = players.getStringList("players."+args[1]+"disabled");

                // Toggles membership by name: a listed sender is removed and gets the enabled
                // message, an unlisted one is added and gets the disabled message, and either way
                // the changed list is set back under the same key and saved.
                if(disabledList.contains(sender.getName())){
                    disabledList.remove(sender.getName());
                    players.set("players."+args[1]+"disabled",disabledList);
                    plugin.savePlayers();
                    send(enabled);
                }
                else{
                    disabledList.add(sender.getName());
                    players.set("players."+args[1]+"disabled",disabledList);
                    plugin.savePlayers();
                    send(disabled);

                }
            }else {
                send("&cYou cannot send that command from console.");
            }
        }
        else if (args[0].equalsIgnoreCase("disabledworlds")){
            if(sender instanceof Player){
                if(!sender.hasPermission("playerinfo.disabled.worlds")) {
                    send(noPerm);
                    return true;
                }
            }
            // Needs both an action and a world name; the name is stored as typed and is not
            // checked against loaded worlds.
            if(!(args.length>2) || !(args[1].equalsIgnoreCase("add") || args[1].equalsIgnoreCase("remove"))) {
                send(disabledUse.replace("%command%", label));

                return true;
            }
            // The list is edited locally, then set back into the config and saved, so GUIEvents
            // sees the change the next time it reads the config.
            List<String> worlds = config.getStringList("config.disabled worlds");

            if(args[1].equalsIgnoreCase("add")) {
                if(worlds.contains(args[2])){
                    send(alreadyDisabled);
                    return true;
                }
                worlds.add(args[2]);
                config.set("config.disabled worlds", worlds);
                plugin.saveConfig();
                send(nowDisabled.replace("%world%", args[2]));
            }
            else{
                if(!worlds.contains(args[2])){
                    send(notDisabled);
                    return true;
                }
                worlds.remove(args[2]);
                config.set("config.disabled worlds", worlds);
                plugin.saveConfig();
                send(nowEnabled.replace("%world%", args[2]));
            }

        }
        else if(args[0].equalsIgnoreCase("open")){
            if(sender instanceof Player) {
                if (!sender.hasPermission("playerinfo.opencmd")) {
                    send(noPerm);
                    return true;
                }
            }else{
                send("&cYou cannot send that command from console.");
                return true;
            }
            // With open but no name, the command ends silently; an unknown or offline name gets
            // the not-online message.
            if(args.length>1) {
                Player toOpen = Bukkit.getPlayer(args[1]);
                if (toOpen == null) {
                    send(notOnline);
                    return true;
                }

                assert sender instanceof Player;
                if (canOpenPlayer((Player) sender, toOpen)) {
                    guiEvents.onPlayerOpenByCommand((Player) sender, toOpen);
                }
            }

        }
        else{
            // Any other first argument gets the unknown-command message, with %command% replaced
            // by the label.
            send(unknown.replace("%command%", label));
        }
        return true;
    }
}
