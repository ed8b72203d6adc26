/*
 * Builds and manages a read-only inventory view of another player's equipment and of items defined
 * in the config. A sneaking right-click on a player, or the open subcommand, leads to
 * tryToOpenInv. It checks toggles, disabled worlds and WorldGuard region flags, then closes the
 * opener's inventory and, one tick later, registers opener and target in PlayersOnGUIs and builds
 * the inventory slot by slot from the config. While an opener is registered, every click is
 * cancelled and may run configured commands, and any inventory close removes them. The config
 * field is set at each entry point and read by all helpers, so the helpers only work after one of
 * those has run.
 */
package io.github.lordalia.PlayerInfo.Events;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import io.github.lordalia.PlayerInfo.Main;
import io.github.lordalia.PlayerInfo.Managers.PlayersOnGUIs;
import io.github.lordalia.PlayerInfo.Utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class GUIEvents implements Listener {

    private final Main plugin;
    private final PlayersOnGUIs playersOnGUIs;
    /**
     * Null until onPlayerClick, onPlayerOpenByCommand or onInvClick first runs; each of them
     * assigns it again, so later reloads are picked up.
     */
    private FileConfiguration config;
    /**
     * Read once at construction; it selects the legacy API paths, such as the single hand below 9
     * and the old skull item up to 12.
     */
    private final int minorVersion;

    public GUIEvents(Main plugin, PlayersOnGUIs playersOnGUIs){
        this.plugin=plugin;
        this.playersOnGUIs=playersOnGUIs;
        minorVersion = plugin.getServerMinorVersion();
    }

    /**
     * Depends on config having been set; it uses the same prefix-and-colour format as the command
     * class.
     */
    public void send(CommandSender sender, String msg){
        sender.sendMessage(StringUtils.colorizeString(config.getString("config.prefix")+" " + msg));
    }


    //USEFUL METHODS

    public String replace(String string, Player clicker, Player clicked){
        // PlaceholderAPI placeholders are resolved against the clicked player, then %clicker%
        // becomes the opener's name and colour codes are translated. So in a line such as "Opened
        // by %clicker%", the named player is the opener, while placeholder values describe the
        // target.
        return StringUtils.colorizeString(PlaceholderAPI.setPlaceholders(clicked, string).replace("%clicker%",clicker.getName()));

    }

    /**
     * Queries the WorldGuard regions at the player's location and returns true when the custom
     * flag does not test as allowed for that player; the caller then refuses to open.
     */
    public boolean flagIsFalse(Player toCheck){
        Location loc = BukkitAdapter.adapt(toCheck.getLocation());
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionQuery query = container.createQuery();
        ApplicableRegionSet set = query.getApplicableRegions(loc);
        LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapPlayer(toCheck);
        return !set.testState(localPlayer, Main.PLAYER_INFO_OPEN_FLAG);
    }

    //ITEMS METHODS

    public ItemStack empty(int i, Player clicker, Player clicked){
        String path = "config.inventory.slots."+i+".ifEmpty";
        ItemStack it = new ItemStack(Material.valueOf(config.getString(path+".item").toUpperCase()));
        ItemMeta meta = it.getItemMeta();

        if(config.contains(path+".name")) {
            meta.setDisplayName(StringUtils.colorizeString(config.getString(path + ".name")));
        }
        if(config.contains(path+".lore")){
            List<String> lore = new ArrayList<>();
                config.getStringList(path + ".lore").forEach(line -> lore.add(replace(line, clicker, clicked)));
            meta.setLore(lore);
        }
        it.setItemMeta(meta);
        return it;
    }

    /**
     * Fills a slot whose item is invslot. It copies what the target holds in the named place (an
     * armour slot, the main or off hand, or a numeric inventory index), or it builds a head of the
     * target or a barrier for closing. An empty place yields the ifEmpty item if one is
     * configured, otherwise air. The copy is a clone, so applying the configured name and lore
     * leaves the target's real item unchanged.
     */
    public ItemStack invSlotItem(int i, Player clicker, Player clicked){


        ItemStack result;
        ItemMeta meta;
        String path = "config.inventory.slots."+i;
        String invslot = config.getString(path+".invslot");

        if(invslot.equalsIgnoreCase("helmet")){

            if(clicked.getInventory().getHelmet()==null){
                if(config.contains(path+".ifEmpty")){
                    return empty(i, clicker, clicked);
                }
                return new ItemStack(Material.AIR);

            }
            result=clicked.getInventory().getHelmet().clone();
            meta=result.getItemMeta();

        }
        else if(invslot.equalsIgnoreCase("chestplate")){

            if(clicked.getInventory().getChestplate()==null){
                if(config.contains(path+".ifEmpty")){
                    return empty(i, clicker, clicked);
                }
                return new ItemStack(Material.AIR);
            }
            result=clicked.getInventory().getChestplate().clone();
            meta=result.getItemMeta();

        }
        else if(invslot.equalsIgnoreCase("leggings")){


            if(clicked.getInventory().getLeggings()==null){
                if(config.contains(path+".ifEmpty")){
                    return empty(i, clicker, clicked);
                }
                return new ItemStack(Material.AIR);
            }
            result=clicked.getInventory().getLeggings().clone();
            meta=result.getItemMeta();

        }
        else if(invslot.equalsIgnoreCase("boots")){


            if(clicked.getInventory().getBoots()==null){

                if(config.contains(path+".ifEmpty")){
                    return empty(i, clicker, clicked);
                }
                return new ItemStack(Material.AIR);
            }
            result=clicked.getInventory().getBoots().clone();
            meta=result.getItemMeta();

        }
        else if(invslot.equalsIgnoreCase("mainhand")){

            // Below 9 there is a single hand, read with the legacy getItemInHand; from 9 on, the
            // main-hand getter is used.
            if(minorVersion < 9){
                if(clicked.getInventory().getItemInHand().getType().equals(Material.AIR)){
                    if(config.contains(path+".ifEmpty")){
                        return empty(i, clicker, clicked);
                    }
                    return new ItemStack(Material.AIR);
                }
                result=clicked.getItemInHand().clone();
                meta=result.getItemMeta();
            }
            else {

                if(clicked.getInventory().getItemInMainHand().getType().equals(Material.AIR)){
                    if(config.contains(path+".ifEmpty")){
                        return empty(i, clicker, clicked);
                    }
                    return new ItemStack(Material.AIR);
                }
                result=clicked.getInventory().getItemInMainHand().clone();
                meta=result.getItemMeta();
            }

        }
        else if(invslot.equalsIgnoreCase("offhand")){

            // Servers below 9 have no off hand, so this slot always shows the ifEmpty item or air.
            if(minorVersion < 9){
                if(config.contains(path+".ifEmpty")){
                    return empty(i, clicker, clicked);
                }
                return new ItemStack(Material.AIR);
            }
            if(clicked.getInventory().getItemInOffHand().getType().equals(Material.AIR)){
                if(config.contains(path+".ifEmpty")){
                    return empty(i, clicker, clicked);
                }
                return new ItemStack(Material.AIR);
            }
            result=clicked.getInventory().getItemInOffHand().clone();
            meta=result.getItemMeta();

        }
        else if(invslot.equalsIgnoreCase("skull")){

            // Above 12 the PLAYER_HEAD material is used with the target as owning player; older
            // servers get the SKULL_ITEM material, looked up by name, with damage value 3 and the
            // owner set by name.
            if(minorVersion > 12){

                result=new ItemStack(Material.PLAYER_HEAD);
                meta = result.getItemMeta();
                assert meta != null;
                ((SkullMeta)meta).setOwningPlayer(clicked);

            }
            else{

                result=new ItemStack(Material.valueOf("SKULL_ITEM"),1, (short) 3);
                meta = result.getItemMeta();
                assert meta != null;
                ((SkullMeta)meta).setOwner(clicked.getName());
            }

        }
        else if(invslot.equalsIgnoreCase("close")){

                result = new ItemStack(Material.BARRIER);
                meta = result.getItemMeta();
        }
        else{
            // Any other value must be a number, used as an index into the target's inventory; a
            // non-numeric value makes parseInt throw NumberFormatException.
            int slotnumber = Integer.parseInt(invslot);

            if(clicked.getInventory().getItem(slotnumber)==null){
                if(config.contains(path+".ifEmpty")){
                    return empty(i, clicker, clicked);
                }
                return new ItemStack(Material.AIR);
            }
            result=clicked.getInventory().getItem(slotnumber).clone();
            meta=result.getItemMeta();

        }

        // A configured name and lore replace the copied item's own; for example, a helmet slot
        // with a name set shows that name instead of the helmet's.
        if(config.contains(path+".name")) {
            meta.setDisplayName(StringUtils.colorizeString(config.getString(path + ".name")));
        }
        if(config.contains(path+".lore")){
            List<String> lore = new ArrayList<>();
            config.getStringList(path+".lore").forEach(line -> lore.add(replace(line,clicker,clicked)));
            meta.setLore(lore);
        }

        result.setItemMeta(meta);

        return result;
    }

    /**
     * An item value of invslot is passed on to invSlotItem; any other value is taken as a material
     * name, and the slot's name and lore are applied.
     */
    public ItemStack configItem(int i, Player clicker, Player clicked){


        ItemStack result;
        String path = "config.inventory.slots."+i;
        String item = config.getString(path+".item");


        if(item.equalsIgnoreCase("invslot")) {
            result = invSlotItem(i,clicker,clicked);
        }
        else{

            result = new ItemStack(Material.valueOf(item.toUpperCase()));
            ItemMeta meta = result.getItemMeta();
            if(config.contains(path+".name")) {
                meta.setDisplayName(StringUtils.colorizeString(config.getString(path + ".name")));
            }
            if(config.contains(path+".lore")){
                List<String> lore = new ArrayList<>();
                config.getStringList(path+".lore").forEach(line -> lore.add(replace(line,clicker,clicked)));
                meta.setLore(lore);
            }

            result.setItemMeta(meta);
        }

        return result;
    }

    /**
     * Builds the filler placed in every slot index that has no config section of its own.
     */
    public ItemStack emptySlotItem(Player clicker, Player clicked){
        String path = "config.inventory.empty slots";
        ItemStack it = new ItemStack(Material.valueOf(config.getString(path+".item").toUpperCase()));
        ItemMeta meta = it.getItemMeta();

        if(config.contains(path+".name")) {
            meta.setDisplayName(StringUtils.colorizeString(config.getString(path+".name")));
        }
        if(config.contains(path+".lore")){
            List<String> lore = new ArrayList<>();
            for(String line : config.getStringList(path+".lore")){
                lore.add(replace(line,clicker,clicked));
            }
            meta.setLore(lore);
        }

        it.setItemMeta(meta);
        return it;
    }

    /**
     * Fills indexes 0 to size-1, using configItem for configured slots and the filler for the
     * rest. For example, size 27 with slots 4 and 13 configured gives two built items and 25
     * fillers. Bukkit requires a size that is a multiple of 9, and the title also goes through
     * replace.
     */
    public void openInv(Player clicker, Player clicked){
        int size = config.getInt("config.inventory.size");
        String title = config.getString("config.inventory.title");
        Inventory inv = Bukkit.createInventory(clicker, size, replace(title, clicker, clicked));

        for(int i = 0; i < size; i++) {
            if (config.contains("config.inventory.slots." + i)) {
                inv.setItem(i, this.configItem(i,clicker, clicked));
            }else{
                inv.setItem(i, emptySlotItem(clicker, clicked));
            }
        }
        clicker.openInventory(inv);

    }

    /**
     * Returns true when sneaking is not required, so the caller's check passes for any click.
     */
    public boolean isSneaking(Player clicker){
        if(config.getBoolean("config.sneaking")) {
            return clicker.isSneaking();
        }
        return true;
    }

    /**
     * With the NPC option on, any Player entity counts; otherwise it must be in the online-players
     * collection, which leaves out Player-typed entities that are not in that list.
     */
    public boolean isPlayer(Player clicked){
        if(config.getBoolean("config.NPC")) return true;
        return Bukkit.getOnlinePlayers().contains(clicked);
    }

    /**
     * Names added by the toggle others subcommand may not open anyone's GUI.
     */
    public boolean notHasOthersDisabled(String opener){
        return !plugin.getPlayers().getStringList("players.othersdisabled").contains(opener);
    }

    /**
     * Names added by the toggle self subcommand may not be opened unless the opener has the bypass
     * permission.
     */
    public boolean notHasSelfDisabled(String playerToOpen){
        return !plugin.getPlayers().getStringList("players.selfdisabled").contains(playerToOpen);
    }

    @EventHandler
    public void onPlayerClick(PlayerInteractAtEntityEvent event){

        config = plugin.getConfig();
        if(event.getRightClicked() instanceof Player && isPlayer((Player)event.getRightClicked()) && isSneaking(event.getPlayer())){
            // From 9 on, this event can fire once per hand, so only the main-hand event goes on
            // and the GUI is not opened twice; older servers have no hand to check.
            if(minorVersion < 9 || event.getHand().equals(EquipmentSlot.HAND)) {
                Player clicked = (Player) event.getRightClicked();
                Player clicker = event.getPlayer();

                tryToOpenInv(clicker, clicked);
            }
        }
    }

    public void onPlayerOpenByCommand(Player clicker, Player clicked){
        config = plugin.getConfig();
        tryToOpenInv(clicker, clicked);
    }

    public void tryToOpenInv(Player clicker, Player clicked){
        String othersdisabled = config.getString("config.messages.others disabled");
        String disabledworldMsg = config.getString("config.messages.world disabled");
        String regionDisabledClicker = config.getString("config.messages.disabled in region.opener");
        String regionDisabledClicked = config.getString("config.messages.disabled in region.toOpen");

        // The checks run in a fixed order, and the first failure sends its own message: the
        // opener's others toggle, the target's self toggle unless bypassed, the target's world in
        // the disabled list, then, when the custom flag is available, the region flag at the
        // opener and then at the target.
        if(notHasOthersDisabled(clicker.getName())){
            if(notHasSelfDisabled(clicked.getName()) || clicker.hasPermission("playerinfo.toggle.bypass")) {

                List<String> worlds = config.getStringList("config.disabled worlds");
                if (!worlds.contains(clicked.getWorld().getName())) {
                    if (plugin.hasCustomFlag()) {
                        if (flagIsFalse(clicker)) {
                            send(clicker, regionDisabledClicker);
                            return;
                        }
                        if (flagIsFalse(clicked)) {
                            send(clicker, regionDisabledClicked.replace("%player%", clicked.getName()));
                            return;
                        }
                    }
                    // Closing now fires onClose, which removes any earlier entry for the opener;
                    // registering inside the delayed task, after that close, keeps the new entry
                    // from being removed by it.
                    clicker.closeInventory();

                    //open one tick later, after the current inventory has been closed
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            playersOnGUIs.addPlayer(clicker.getName(), clicked.getName());
                            openInv(clicker, clicked);
                        }
                    }.runTaskLater(plugin, 1L);

                    // The sound plays at once, before the GUI opens; an unknown sound name makes
                    // Sound.valueOf throw.
                    if (config.getBoolean("config.sound.enabled")) {
                        clicker.playSound(clicker.getLocation(), Sound.valueOf(config.getString("config.sound.sound name")), 1.0f, 1.0f);
                    }
                } else {
                    send(clicker, disabledworldMsg);
                }
            }else{
                send(clicker, config.getString("config.messages.player disabled"));
            }
        }else{
            send(clicker, othersdisabled);
        }
    }

    /**
     * Returns the first slot index whose item is invslot and whose invslot value is close, or -1
     * when there is no such slot.
     */
    public int getCloseSlot(){
        int size = config.getInt("config.inventory.size");
        for(int i=0;i<size;i++){
            if(config.contains("config.inventory.slots." + i) && config.getString("config.inventory.slots." + i + ".item").equalsIgnoreCase("invslot") && config.getString("config.inventory.slots." + i + ".invslot").equalsIgnoreCase("close")){
                return i;
            }
        }
        return -1;
    }

    @EventHandler
    public void onInvClick(InventoryClickEvent event){

        config=plugin.getConfig();

        Player clicker = (Player) event.getWhoClicked();

        // Every click by a registered opener is cancelled, whichever part of the view it lands in,
        // so nothing can be taken or moved.
        if(playersOnGUIs.isInGUI(clicker.getName())){
            event.setCancelled(true);
            // Raw slot numbers of the top inventory match the config slot indexes, because openInv
            // fills indexes 0 to size-1 in order.
            if(event.getRawSlot()==getCloseSlot()){
                clicker.closeInventory();
            }
            else if(config.contains("config.inventory.slots."+event.getRawSlot()) && config.contains("config.inventory.slots."+event.getRawSlot()+".commands")){

                // Each entry has the form type::command. For example, "console::say %clicker%"
                // splits into console and "say %clicker%". The types console, op and player choose
                // the sender, and any other type is skipped. Placeholders resolve against the
                // target, looked up by name through PlayersOnGUIs.
                List<String> commands = config.getStringList("config.inventory.slots."+event.getRawSlot()+".commands");

                for(String cmd : commands){
                    String[] line = cmd.split("::");
                    Player clicked = Bukkit.getPlayer(playersOnGUIs.getPlayerByOpener(clicker.getName()));
                    if(line[0].equalsIgnoreCase("console")){
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(),replace(line[1], clicker, clicked));
                    }
                    else if(line[0].equalsIgnoreCase("op")){
                        if(clicker.isOp()){
                            Bukkit.dispatchCommand(clicker,replace(line[1], clicker, clicked));
                        }
                        else{
                            clicker.setOp(true);
                            try {
                                Bukkit.dispatchCommand(clicker,replace(line[1], clicker, clicked));
                            } finally {
                                clicker.setOp(false);
                            }
                        }
                    }
                    else if(line[0].equalsIgnoreCase("player")) {
                        Bukkit.dispatchCommand(clicker, replace(line[1], clicker, clicked));
                    }
                }

            }

        }

    }

    @EventHandler
    public void onClose(InventoryCloseEvent event){

        // Any inventory close by a player stops tracking them, including the close in tryToOpenInv
        // and the one triggered by the close slot.
        playersOnGUIs.removePlayer(event.getPlayer().getName());

    }

    /**
     * Clears every tracked opener; the reload subcommand calls it.
     */
    public void removeAllPlayersFromGUIManager(){
        playersOnGUIs.removeAll();
    }

}
