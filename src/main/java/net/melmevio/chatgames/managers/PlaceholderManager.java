package net.melmevio.chatgames.managers;

import java.util.Map;
import java.util.UUID;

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
        // Params are matched case-insensitively and return the name of the player with the most
        // points in that game. Any other params return null.
        if(params.equalsIgnoreCase("reaction_top")) {
            return topPlayer(ScoreManager.getReactionScores());
        }

        if(params.equalsIgnoreCase("unscramble_top")) {
            return topPlayer(ScoreManager.getUnscrambleScores());
        }

        if(params.equalsIgnoreCase("maths_top")) {
            return topPlayer(ScoreManager.getMathScores());
        }

        return null;
    }

    /**
     * The name stored in players.yml of the player with the highest score, or an empty text when
     * no one has more than 0.
     */
    private String topPlayer(Map<UUID, Integer> scores) {
        UUID top = null;
        int best = 0;
        for (Map.Entry<UUID, Integer> entry : scores.entrySet()) {
            if (entry.getValue() > best) {
                best = entry.getValue();
                top = entry.getKey();
            }
        }
        return top == null ? "" : PlayerManager.getCfg().getString(top + ".name");
    }
}
