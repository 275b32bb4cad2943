/*
 * Checks each chat message against the answer to the running game. When it matches, the message is
 * cancelled, the game is marked inactive, GameManager runs the reward commands for the winner, and
 * the game is reset. Game id 0 compares against the chosen word, 1 against the unscrambled word, 2
 * against the custom entry's solution in config, and 3 against MathManager's answer to its current
 * question. When use-whitelist is true, only players in a world named in the plugin's world list
 * can answer. Messages that match nothing pass through unchanged.
 */
package net.melmevio.chatgames.events;

import net.melmevio.chatgames.ChatGames;
import net.melmevio.chatgames.managers.GameManager;
import net.melmevio.chatgames.managers.MathManager;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChatEvent implements Listener {
    /**
     * Chat events arrive off the main thread. synchronized makes the single registered listener
     * handle one message at a time, so once a correct answer has cleared the active flag, a second
     * answer waiting behind it fails the getActiveGame check.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public synchronized void onPlayerChat(AsyncPlayerChatEvent e){
        // Colour codes are stripped and each compare ignores case, so a coloured "APPLE" matches
        // the word apple.
        String playerInput = ChatColor.stripColor(e.getMessage());
        Player p = e.getPlayer();
        World w = p.getWorld();
        String worldName = w.getName();
        // With the whitelist on, the world name must appear exactly in the world list.
        if (ChatGames.getInstance().getConfig().getBoolean("use-whitelist")) {
            if (ChatGames.getInstance().getWorldList().contains(worldName) && GameManager.getActiveGame()) {
                if(GameManager.getGameID() == 0) {
                    if (playerInput.equalsIgnoreCase(GameManager.getChosenWord())) {
                        // Every winning branch runs the same steps in the same order: cancel so
                        // the answer is not shown, clear the active flag, run the winner's
                        // commands, then reset.
                        e.setCancelled(true);
                        GameManager.setActiveGame(false);
                        GameManager.parseCommands(p);
                        GameManager.resetGame();
                    }
                }else if(GameManager.getGameID() == 1){
                    if (playerInput.equalsIgnoreCase(GameManager.getUnscrambledWord())) {
                        e.setCancelled(true);
                        GameManager.setActiveGame(false);
                        GameManager.parseCommands(p);
                        GameManager.resetGame();
                    }
                }else if(GameManager.getGameID() == 2){
                    String currentKey = GameManager.getCustomKey();
                    // The solution is read from config.yml on every message; if
                    // custom.<key>.solution is missing, getString returns null and
                    // equalsIgnoreCase(null) is false, so nobody can win that round.
                    String solution = ChatGames.getInstance().getConfig().getString("custom."+currentKey+".solution");
                    if(playerInput.equalsIgnoreCase(solution)){
                        e.setCancelled(true);
                        GameManager.setActiveGame(false);
                        GameManager.parseCommands(p);
                        GameManager.resetGame();
                    }
                }else if(GameManager.getGameID() == 3) {
                    // The answer is turned into text before the compare, so if getAnswer returns
                    // 12 the player must type exactly "12".
                    if (playerInput.equalsIgnoreCase("" + MathManager.getAnswer(MathManager.getQuestion()))) {
                        e.setCancelled(true);
                        GameManager.setActiveGame(false);
                        GameManager.parseCommands(p);
                        GameManager.resetGame();
                    }
                }
            }
        } else {
            // With the whitelist off, answers count from any world; the branches below are the
            // same as those above.
            if (GameManager.getActiveGame()) {
                if(GameManager.getGameID() == 0) {
                    if (playerInput.equalsIgnoreCase(GameManager.getChosenWord())) {
                        e.setCancelled(true);
                        GameManager.setActiveGame(false);
                        GameManager.parseCommands(p);
                        GameManager.resetGame();
                    }
                }else if(GameManager.getGameID() == 1) {
                    if (playerInput.equalsIgnoreCase(GameManager.getUnscrambledWord())) {
                        e.setCancelled(true);
                        GameManager.setActiveGame(false);
                        GameManager.parseCommands(p);
                        GameManager.resetGame();
                    }
                }else if(GameManager.getGameID() == 2) {
                    String currentKey = GameManager.getCustomKey();
                    String solution = ChatGames.getInstance().getConfig().getString("custom."+currentKey+".solution");
                    if(playerInput.equalsIgnoreCase(solution)){
                        e.setCancelled(true);
                        GameManager.setActiveGame(false);
                        GameManager.parseCommands(p);
                        GameManager.resetGame();
                    }
                }else if(GameManager.getGameID() == 3) {
                    if (playerInput.equalsIgnoreCase("" + MathManager.getAnswer(MathManager.getQuestion()))) {
                        e.setCancelled(true);
                        GameManager.setActiveGame(false);
                        GameManager.parseCommands(p);
                        GameManager.resetGame();
                    }
                }
            }
        }
    }
}
