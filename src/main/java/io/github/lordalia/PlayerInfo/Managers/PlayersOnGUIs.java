package io.github.lordalia.PlayerInfo.Managers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 *
 * This class saves who is on a GUI and who they have opened.
 *
 */
public final class PlayersOnGUIs {

    /**
     * Keyed by opener name, so each opener views at most one player.
     */
    private final HashMap<String, String> players;


    public PlayersOnGUIs(){
        this.players = new HashMap<>();
    }

    public String getPlayerByOpener(String opener){
        return this.players.get(opener);
    }

    public void addPlayer(String opener, String player){
        this.players.remove(opener);
        this.players.put(opener, player);
    }

    public void removePlayer(String playerName){
        this.players.remove(playerName);
    }

    /**
     * Removes all the members in this GUI manager
     * closing their inventory.
     */
    public void removeAll(){
        // Iterates over a copy because removePlayer changes the map during the loop, which would
        // otherwise throw ConcurrentModificationException.
        for(String p : new HashSet<>(this.players.keySet())){
            Player player = Bukkit.getPlayer(p);
            if(player != null){
                player.closeInventory();
            }
            this.removePlayer(p);
        }
    }

    public Set<String> getOpeners(){
        // Live key view: removals here change this map.
        return this.players.keySet();
    }

    public boolean isInGUI(String playerName){
        return this.players.containsKey(playerName);
    }

}
