package net.melmevio.chatgames.managers;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import net.melmevio.chatgames.ChatGames;

import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

/**
 * This is a PlaceholderAPI expansion registered under "chatgames", so its placeholders take the
 * form %chatgames_<params>%.
 */
public class PlaceholderManager extends PlaceholderExpansion {

    private final ChatGames plugin;

    public PlaceholderManager(ChatGames plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "chatgames";
    }

    @Override
    public @NotNull String getAuthor() {
        return "ExampleAuthor";
    }

    @Override
    public @NotNull String getVersion() {
        return "1.3.3";
    }

    /**
     * Returning true keeps the expansion registered across PlaceholderAPI reloads.
     */
    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // Params are matched case-insensitively and return fixed strings. Any other params return
        // null.
        if(params.equalsIgnoreCase("reaction_top")) {
            return "topreactor";
        }

        if(params.equalsIgnoreCase("unscramble_top")) {
            return "unscrambletop";
        }

        if(params.equalsIgnoreCase("maths_top")) {
            return "mathstop";
        }

        return null;
    }
}
