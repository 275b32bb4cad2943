package net.melmevio.chatgames.utils;

import net.melmevio.chatgames.ChatGames;
import net.melmevio.chatgames.managers.LanguageManager;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Sends texts with '&' colour codes to players and logs errors through the plugin's logger.
 */
public class MsgUtil {

    public static String col(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * Sends the prefix from messages.yml followed by the text.
     */
    public static void send(Player p, String text) {
        p.sendMessage(col(LanguageManager.getPrefix() + text));
    }

    public static void msg(Player p, String text) {
        p.sendMessage(col(text));
    }

    public static void error(String text) {
        ChatGames.getInstance().getLogger().severe(text);
    }
}
