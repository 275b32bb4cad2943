/*
 * Keeps per-player data in players.yml, with one top-level section per player UUID, and shares it
 * with the other managers. Every write goes through setPlayerData, which saves the file at once.
 * The mute flag is read and flipped through that same section.
 */
package net.melmevio.chatgames.managers;

import java.util.UUID;

import net.melmevio.chatgames.ChatGames;
import net.melmevio.chatgames.utils.MsgUtil;

import org.bukkit.entity.Player;

public class PlayerManager {

    /**
     * Built when the class is first loaded, so ChatGames.getInstance() must already return the
     * plugin at that point.
     */
    private static final ConfigManager cfg = new ConfigManager(ChatGames.getInstance(), "players.yml");

    public static boolean playerDataExists(Player player) {
        return cfg.contains(player.getUniqueId() + "");
    }

    public static ConfigManager getCfg() {
        return cfg;
    }

    public static Object getPlayerData(String path) {
        if (path != null) {
            return cfg.get(path);
        } else {
            // A null path only calls MsgUtil.error, and the method then returns null.
            MsgUtil.error("Path for #getPlayerData cannot be null!");
        }
        return null;
    }

    public static void setPlayerData(Player player, String option, Object value) {
        UUID uuid = player.getUniqueId();

        // A null value is stored as the text "{}".
        if (value == null) {
            value = "{}";
        }

        cfg.set(uuid + "." + option, value);
        // Saved on every call, so each toggle of the mute flag writes the file once.
        cfg.saveData();
    }

    /**
     * Return if player has chat game messages muted.
     * @param player Player.
     * @return true if they have messages muted, else false
     */
    public static boolean hasGamesMuted(Player player) {
        // Returns true only when the stored muted value reads true; in every other case it returns
        // false.
        if (cfg.getBoolean(player.getUniqueId() + ".muted")) {
            return cfg.getBoolean(player.getUniqueId() + ".muted");
        }
        return false;
    }

    /**
     * Mute or unmute chat game messages for player.
     * @param player Player.
     */
    public static void toggleGamesMuted(Player player) {
        // Writes the opposite of the current value, so a player with no stored flag becomes muted.
        if (hasGamesMuted(player)) {
            setPlayerData(player, "muted", false);
        } else {
            setPlayerData(player, "muted", true);
        }
    }
}
