// Stand-in for the server API's OfflinePlayer (the real server API is not served here).
package org.bukkit;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    /**
     * The online player, or null when the player is offline.
     */
    Player getPlayer();
}
