/*
 * Upgrades older config.yml and messages.yml files by adding the math game settings when they are
 * absent. The presence of maths.enabled, and of math_start, marks each file as done, so once a
 * block has saved its marker it is skipped on later runs. initUpdate checks the two files
 * independently.
 */
package net.melmevio.chatgames.managers;

import java.util.ArrayList;
import java.util.List;

import net.melmevio.chatgames.ChatGames;

public class UpdateManager {

    /**
     * Created with the instance, so both the check and the write use the same messages file
     * object.
     */
    LanguageManager lm = new LanguageManager();

    public void initUpdate() {
        if(!isMathConfigUpdated()) {
            List<String> commands = new ArrayList<>();
            List<String> broadcasts = new ArrayList<>();
            commands.add("eco give %player% 1");
            broadcasts.add("Hello World!");
            // The math game is added switched off, so no math rounds run until maths.enabled is
            // set to true.
            ChatGames.getInstance().getConfig().set("maths.enabled", false);
            ChatGames.getInstance().getConfig().set("maths.rewards.commands", commands);
            ChatGames.getInstance().getConfig().set("maths.rewards.broadcast", broadcasts);
            ChatGames.getInstance().saveConfig();
            ChatGames.getInstance().getLogger().info("Successfully updated config.yml file for Math Update.");
        }
        if(!isMathLangFileUpdated()) {
            List<String> comments = new ArrayList<>();
            comments.add(" ");
            comments.add("Math Messages");
            // Both messages are written only when math_start is missing, so an existing math_lose
            // text is replaced here.
            lm.getCfg().set("math_start", "&eSolve the following to win a prize: &7%problem%");
            lm.getCfg().set("math_lose", "&7Nobody won! The correct word was &b&l%solution%.");
            // Comments are attached only when the server version string ends in "(MC: 1.19)" or
            // "(MC: 1.19.1)".
            if(ChatGames.getInstance().getServer().getVersion().endsWith("(MC: 1.19)") || ChatGames.getInstance().getServer().getVersion().endsWith("(MC: 1.19.1)")) {
                lm.getCfg().setComments("math_start", comments);
            }
            lm.saveFile();
            ChatGames.getInstance().getLogger().info("Successfully updated messages.yml file for Math Update.");
        }
    }

    private boolean isMathConfigUpdated() {
        return ChatGames.getInstance().getConfig().contains("maths.enabled");
    }

    private boolean isMathLangFileUpdated() {
        return lm.getCfg().contains("math_start");
    }
}
