/*
 * Closes the running chat game with a lose announcement. When a game is active, it sends the lose
 * message for the current game id to online players, then clears the active flag and resets game
 * state through GameManager. Ids 0 to 3 pick the reaction, scramble, custom and math messages.
 * With use-whitelist on, only players in listed worlds get the message; otherwise everyone online
 * does.
 */
package net.melmevio.chatgames.tasks;

import net.melmevio.chatgames.ChatGames;
import net.melmevio.chatgames.managers.GameManager;
import net.melmevio.chatgames.managers.LanguageManager;
import net.melmevio.chatgames.utils.MsgUtil;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class GameTimer extends BukkitRunnable {
    LanguageManager lm = new LanguageManager();


    @Override
    public void run() {

        // With no active game, nothing is sent and nothing is reset.
        if (GameManager.getActiveGame()) {
            // Mute is not checked here, unlike in the start tasks, so muted players also get the
            // lose message.
            if(GameManager.getGameID() == 0) {
                for (Player pl : Bukkit.getOnlinePlayers()) {
                    World w = pl.getWorld();
                    String worldName = w.getName();
                    // use-whitelist is read again for each player inside the loop.
                    if(ChatGames.getInstance().getConfig().getBoolean("use-whitelist")) {
                        if (ChatGames.getInstance().getWorldList().contains(worldName)) {
                            MsgUtil.send(pl, lm.getReactionLose(pl));
                        }
                    } else {
                        MsgUtil.send(pl, lm.getReactionLose(pl));
                    }
                }
            } else if(GameManager.getGameID() == 1) {
                for (Player pl : Bukkit.getOnlinePlayers()) {
                    World w = pl.getWorld();
                    String worldName = w.getName();
                    if(ChatGames.getInstance().getConfig().getBoolean("use-whitelist")) {
                        if (ChatGames.getInstance().getWorldList().contains(worldName)) {
                            MsgUtil.send(pl, lm.getScrambleLose(pl));
                        }
                    } else {
                        MsgUtil.send(pl, lm.getScrambleLose(pl));
                    }
                }
            } else if(GameManager.getGameID() == 2) {
                for (Player pl : Bukkit.getOnlinePlayers()) {
                    World w = pl.getWorld();
                    String worldName = w.getName();
                    if(ChatGames.getInstance().getConfig().getBoolean("use-whitelist")) {
                        if (ChatGames.getInstance().getWorldList().contains(worldName)) {
                            MsgUtil.send(pl, lm.getCustomLose(pl));
                        }
                    } else {
                        MsgUtil.send(pl, lm.getCustomLose(pl));
                    }
                }
            } else if(GameManager.getGameID() == 3) {
                for (Player pl : Bukkit.getOnlinePlayers()) {
                    World w = pl.getWorld();
                    String worldName = w.getName();
                    if(ChatGames.getInstance().getConfig().getBoolean("use-whitelist")) {
                        if (ChatGames.getInstance().getWorldList().contains(worldName)) {
                            MsgUtil.send(pl, lm.getMathLose(pl));
                        }
                    } else {
                        MsgUtil.send(pl, lm.getMathLose(pl));
                    }
                }
            }
            // Runs for any id, including one outside 0 to 3, so an unknown game still ends, just
            // without messages. The flag is cleared before resetGame is called.
            GameManager.setActiveGame(false);
            GameManager.resetGame();
        }
    }
}
