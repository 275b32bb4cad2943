/*
 * Starts a reaction game. GameManager picks a random word and a game is marked active. The start
 * message goes through MsgUtil.col to each online player who has not muted games, limited to
 * listed worlds when use-whitelist is on.
 */
package net.melmevio.chatgames.tasks;

import net.melmevio.chatgames.ChatGames;
import net.melmevio.chatgames.managers.GameManager;
import net.melmevio.chatgames.managers.LanguageManager;
import net.melmevio.chatgames.managers.PlayerManager;
import net.melmevio.chatgames.utils.MsgUtil;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class StartWordGame extends BukkitRunnable {

    LanguageManager lm = new LanguageManager();

    @Override
    public void run() {
          // An active game is only reported through MsgUtil.error. The method does not return, so
          // a new word is still picked.
          if (GameManager.getActiveGame()) {
              MsgUtil.error("There is already an active game running!");
          }
          // The word is chosen first, then the flag is set, then the broadcast runs. The start
          // text is fetched from lm separately for each player.
          GameManager.pickRandomWord();
          GameManager.setActiveGame(true);
          for (Player pl : Bukkit.getOnlinePlayers()) {
              World w = pl.getWorld();
              String worldName = w.getName();
              boolean isMuted = PlayerManager.hasGamesMuted(pl);
              if(ChatGames.getInstance().getConfig().getBoolean("use-whitelist")) {
                  if (ChatGames.getInstance().getWorldList().contains(worldName) && !isMuted) {
                      String reaction_start = lm.getReactionStart(pl);
                      MsgUtil.send(pl, MsgUtil.col(reaction_start));
                  }
              } else {
                  if(!isMuted) {
                      String reaction_start = lm.getReactionStart(pl);
                      MsgUtil.send(pl, MsgUtil.col(reaction_start));
                  }
              }
          }
    }
}
