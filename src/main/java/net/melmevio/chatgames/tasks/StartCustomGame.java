/*
 * Starts a custom question game and announces it. The chosen key is stored in GameManager before
 * the active flag is set. Each online player then passes the mute check and, when use-whitelist is
 * on, the world check before getting the start message through MsgUtil.col. Unlike the other start
 * tasks, it does not look at whether a game is already active.
 */
package net.melmevio.chatgames.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.melmevio.chatgames.ChatGames;
import net.melmevio.chatgames.managers.GameManager;
import net.melmevio.chatgames.managers.LanguageManager;
import net.melmevio.chatgames.managers.PlayerManager;
import net.melmevio.chatgames.utils.MsgUtil;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Starts a custom game using a random question key from the "custom" config section (any key but
 * "enabled") and announces it.
 */
public class StartCustomGame extends BukkitRunnable {

    LanguageManager lm = new LanguageManager();

    @Override
    public void run() {
        // A "custom" section with no question makes nextInt(0) throw IllegalArgumentException before
        // any state changes.
        List<String> customKeys = new ArrayList<>(ChatGames.getInstance().getConfig().getConfigurationSection("custom").getKeys(false));
        // The "enabled" switch sits beside the questions in the same section, so it is dropped
        // before choosing. For example, keys enabled, q1 and q2 leave [q1, q2], and nextInt(2)
        // picks index 0 or 1.
        customKeys.remove("enabled");
        Random random = new Random();
        int index = random.nextInt(customKeys.size());
        String key = customKeys.get(index);
        GameManager.setCustomKey(key);
        GameManager.setActiveGame(true);
        for (Player pl : Bukkit.getOnlinePlayers()) {
            World w = pl.getWorld();
            String worldName = w.getName();
            // Mute is read once per player before the world check, so a muted player gets nothing
            // in either branch.
            boolean isMuted = PlayerManager.hasGamesMuted(pl);
            if(ChatGames.getInstance().getConfig().getBoolean("use-whitelist")) {
                if (ChatGames.getInstance().getWorldList().contains(worldName) && !isMuted) {
                    String custom_start = lm.getCustomStart(pl);
                    MsgUtil.send(pl, MsgUtil.col(custom_start));
                }
            } else {
                if(!isMuted) {
                    String custom_start = lm.getCustomStart(pl);
                    MsgUtil.send(pl, MsgUtil.col(custom_start));
                }
            }
        }
    }
}
