/*
 * On every join it makes sure the player's data entry, keyed by UUID, holds six fields: muted,
 * name, and reaction, unscramble, maths and other points. A player with no entry gets all six set
 * to defaults (not muted, the current name, zero points). A player who already has an entry only
 * gets the fields that are missing, so the values already stored are kept.
 */
package net.melmevio.chatgames.events;

import net.melmevio.chatgames.managers.PlayerManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinServer implements Listener {
    @EventHandler
    public void onPlayerJoinServer(PlayerJoinEvent e){
        Player p = e.getPlayer();
        // For a first join all six fields are written: muted false, the current name and four
        // point counters at 0.
        if(!PlayerManager.playerDataExists(p)){
            PlayerManager.setPlayerData(p,"muted", false);
            PlayerManager.setPlayerData(p, "name", p.getName());
            PlayerManager.setPlayerData(p, "points.reaction", 0);
            PlayerManager.setPlayerData(p, "points.unscramble", 0);
            PlayerManager.setPlayerData(p, "points.maths", 0);
            PlayerManager.setPlayerData(p, "points.other", 0);
        }else{
            // Each key is checked on its own under the player's UUID, for example
            // "<uuid>.points.maths", so an entry missing only some fields gains just those.
            if(!PlayerManager.getCfg().contains(p.getUniqueId() + ".muted")){
                PlayerManager.setPlayerData(p,"muted", false);
            }

            // The name is written only when it is missing, so a stored name is not updated when
            // the player later joins under a different name.
            if(!PlayerManager.getCfg().contains(p.getUniqueId() + ".name")){
                PlayerManager.setPlayerData(p, "name", p.getName());
            }

            if(!PlayerManager.getCfg().contains(p.getUniqueId() + ".points.reaction")){
                PlayerManager.setPlayerData(p, "points.reaction", 0);
            }

            if(!PlayerManager.getCfg().contains(p.getUniqueId() + ".points.unscramble")){
                PlayerManager.setPlayerData(p, "points.unscramble", 0);
            }

            if(!PlayerManager.getCfg().contains(p.getUniqueId() + ".points.maths")){
                PlayerManager.setPlayerData(p, "points.maths", 0);
            }

            if(!PlayerManager.getCfg().contains(p.getUniqueId() + ".points.other")){
                PlayerManager.setPlayerData(p, "points.other", 0);
            }
        }
    }
}
