/*
 * Holds each player's points for four games in memory, keyed by UUID and loaded from the "points"
 * entries in players.yml. init fills the maps from the file. reload reads the file again and
 * writes only the values that differ. The getters return the live maps, so every caller reads and
 * can change the same state.
 */
package net.melmevio.chatgames.managers;

import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import net.melmevio.chatgames.ChatGames;

public class ScoreManager {

    /**
     * Static and shared by all callers. Nothing in this class clears them.
     */
    private static HashMap<UUID, Integer> reactionScores = new HashMap<>();
    private static HashMap<UUID, Integer> unscrambleScores = new HashMap<>();
    private static HashMap<UUID, Integer> mathScores = new HashMap<>();
    private static HashMap<UUID, Integer> otherScores = new HashMap<>();


    public static void init() {
        // Every top-level key is read as a player UUID. A key that is not a valid UUID makes
        // UUID.fromString throw IllegalArgumentException, which ends the loop.
        for (String s : PlayerManager.getCfg().getKeys(false)) {
            int reactionScore = PlayerManager.getCfg().getInt(s + ".points.reaction");
            int unscrambleScore = PlayerManager.getCfg().getInt(s + ".points.unscramble");
            int mathScore = PlayerManager.getCfg().getInt(s + ".points.maths");
            int otherScore = PlayerManager.getCfg().getInt(s + ".points.other");
            UUID uuid = UUID.fromString(s);

            // put overwrites, so calling init twice replaces the values and adds no duplicate
            // players.
            getReactionScores().put(uuid, reactionScore);
            getUnscrambleScores().put(uuid, unscrambleScore);
            getMathScores().put(uuid, mathScore);
            getOtherScores().put(uuid, otherScore);

        }
    }

    /**
     * Updates the scores that changed and adds the players who were added to the file after init.
     */
    public static void reload() {
        for (String s : PlayerManager.getCfg().getKeys(false)) {
            int reactionScore = PlayerManager.getCfg().getInt(s + ".points.reaction");
            int unscrambleScore = PlayerManager.getCfg().getInt(s + ".points.unscramble");
            int mathScore = PlayerManager.getCfg().getInt(s + ".points.maths");
            int otherScore = PlayerManager.getCfg().getInt(s + ".points.other");
            UUID uuid = UUID.fromString(s);
            // Objects.equals also covers a player missing from the map: get returns null, which
            // never equals the int, so the player is added. For example, a stored 5 against a file
            // value of 7 puts 7, while 7 against 7 is skipped. Keys that have left the file stay
            // in the maps.
            if (!Objects.equals(getReactionScores().get(uuid), reactionScore)) {
                getReactionScores().put(uuid, reactionScore);
            }
            if (!Objects.equals(getUnscrambleScores().get(uuid), unscrambleScore)) {
                getUnscrambleScores().put(uuid, unscrambleScore);
            }
            if (!Objects.equals(getMathScores().get(uuid), mathScore)) {
                getMathScores().put(uuid, mathScore);
            }
            if (!Objects.equals(getOtherScores().get(uuid), otherScore)) {
                getOtherScores().put(uuid, otherScore);
            }
            // This sits inside the loop, so the message is logged once per player key and not at
            // all when the file has no keys.
            ChatGames.getInstance().getLogger().info("Reloaded Scoreboard.");
        }
    }

    public static HashMap<UUID, Integer> getReactionScores() {
        return reactionScores;
    }

    public static HashMap<UUID, Integer> getUnscrambleScores() {
        return unscrambleScores;
    }

    public static HashMap<UUID, Integer> getMathScores() {
        return mathScores;
    }

    public static HashMap<UUID, Integer> getOtherScores() {
        return otherScores;
    }
}
