/*
 * Handles /chatgames: with no argument it shows the help lines, otherwise it matches the first
 * argument, ignoring case, against subcommand aliases read from messages.yml. Players need
 * chatgames.mute to toggle their own mute and chatgames.admin for force-game, enable, disable and
 * reload. The console gets the same admin subcommands with no permission check and no mute. Enable
 * and disable save the "enabled" flag to config.yml and start or stop the game through
 * GameManager. Reload refreshes config, messages, scores, word lists and the world whitelist.
 */
package net.melmevio.chatgames.commands;

import java.util.List;

import net.melmevio.chatgames.ChatGames;
import net.melmevio.chatgames.managers.GameManager;
import net.melmevio.chatgames.managers.LanguageManager;
import net.melmevio.chatgames.managers.PlayerManager;
import net.melmevio.chatgames.managers.ScoreManager;
import net.melmevio.chatgames.utils.MsgUtil;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class MainCommand implements CommandExecutor {

    /**
     * Used only for reloadMap; every alias and message lookup goes through static LanguageManager
     * getters.
     */
    LanguageManager lm = new LanguageManager();

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String label, String[] args) {
        // Only players are checked for permissions; the else branch gives the console every admin
        // subcommand.
        if(sender instanceof Player){
            Player p = (Player)sender;
            if(args.length > 0) {

                // The mute check comes before the admin check, so a player with only
                // chatgames.mute can still toggle muting.
                if(p.hasPermission("chatgames.mute")){
                    if(args[0].equalsIgnoreCase(LanguageManager.getCommandMute())){
                        // The state is read before toggling to choose the message: a muted player
                        // is unmuted and gets the mute-off text.
                        if(PlayerManager.hasGamesMuted(p)){
                            PlayerManager.toggleGamesMuted(p);
                            MsgUtil.send(p, LanguageManager.getMuteOff());
                        }else{
                            PlayerManager.toggleGamesMuted(p);
                            MsgUtil.send(p, LanguageManager.getMuteOn());
                        }
                        // A player without chatgames.admin gets no no-permission message.
                        return true;
                    }
                }

                // An admin whose argument matches no alias gets no reply at all. A player without
                // admin, including a mute-only player who typed something other than the mute
                // alias, gets the no-permission message.
                if(p.hasPermission("chatgames.admin")){
                    if(args[0].equalsIgnoreCase(LanguageManager.getCommandForceGame())){
                        if(GameManager.isEnabled()) {
                            MsgUtil.send(p, LanguageManager.getForceGameSuccess());
                            // The active flag is cleared before firstGame, so any current round
                            // stops taking answers in the chat listener before the new one is set
                            // up.
                            GameManager.setActiveGame(false);
                            GameManager.firstGame();
                        }else{
                            MsgUtil.send(p, LanguageManager.getForceGamePluginDisabled());
                        }
                    }else if(args[0].equalsIgnoreCase(LanguageManager.getCommandEnable())){
                        // The flag is saved to config.yml right away, so it survives a restart,
                        // and resetGame then runs with it already set to true.
                        ChatGames.getInstance().getConfig().set("enabled", true);
                        ChatGames.getInstance().saveConfig();
                        GameManager.resetGame();
                        MsgUtil.send(p, LanguageManager.getPluginEnabled());
                    }else if(args[0].equalsIgnoreCase(LanguageManager.getCommandDisable())){
                        ChatGames.getInstance().getConfig().set("enabled", false);
                        ChatGames.getInstance().saveConfig();
                        // Clearing the active flag stops the chat listener from accepting answers.
                        // The task and timer are checked for null because neither may have been
                        // scheduled yet.
                        GameManager.setActiveGame(false);
                        if(GameManager.getGameTask() != null) {
                            GameManager.getGameTask().cancel();
                        }
                        if(GameManager.getGameTimer() != null){
                            GameManager.getGameTimer().cancel();
                        }
                        MsgUtil.send(p, LanguageManager.getPluginDisabled());
                    }else if(args[0].equalsIgnoreCase(LanguageManager.getCommandReload())){
                        // Steps run in order: config.yml, messages, hi-scores, scramble words,
                        // word list, then the whitelist, which reads the config that was just
                        // reloaded.
                        ChatGames.getInstance().reloadConfig();
                        MsgUtil.msg(p, "&eConfig.yml Reloaded.");
                        lm.reloadMap();
                        MsgUtil.msg(p, "&eMessages.yml Reloaded.");
                        ScoreManager.reload();
                        MsgUtil.msg(p, "&6Hi-Scores Reloaded.");
                        GameManager.reloadScrambleWords();
                        GameManager.reloadWordList();
                        MsgUtil.msg(p, "&7Word List Reloaded.");
                        // getStringList returns an empty list when the key is missing. Unlike
                        // onEnable, an empty list here leaves the whitelist empty rather than
                        // falling back to the three default worlds.
                        List<String> worlds = ChatGames.getInstance().getConfig().getStringList("world_whitelist");
                        ChatGames.getInstance().getWorldList().clear();
                        for(String s : worlds){
                            // Each name must match a world loaded on the server. An unknown name,
                            // for example "lobby" when no such world is loaded, is logged as an
                            // error and skipped, and the remaining names are still added.
                            World w = Bukkit.getWorld(s);
                            try {
                                assert w != null;
                                // The world's own name is stored, so the listener's exact compare
                                // against the player's world name matches.
                                ChatGames.getInstance().getWorldList().add(w.getName());
                            }catch(NullPointerException ex){
                                MsgUtil.error("ERROR: Invalid world added to whitelist!");
                                MsgUtil.error("Invalid World: " + s);
                            }
                        }
                        MsgUtil.msg(p, "&7Whitelist Reloaded.");
                    }
                }else{
                    MsgUtil.send(p, LanguageManager.getNoPermissions());
                }
            }else{
                if(p.hasPermission("chatgames.admin")) {
                    for (String s : LanguageManager.getCommandHelp()) {
                        MsgUtil.send(p, s);
                    }
                }else{
                    MsgUtil.send(p, LanguageManager.getNoPermissions());
                }
            }
        }else{
            // The console's reload only covers config.yml and messages; scores, word lists and the
            // whitelist are not refreshed from here.
            if(args.length > 0) {
                if(args[0].equalsIgnoreCase(LanguageManager.getCommandForceGame())){
                    if(GameManager.isEnabled()) {
                        sender.sendMessage(LanguageManager.getForceGameSuccess());
                        GameManager.setActiveGame(false);
                        GameManager.firstGame();
                    }else {
                        sender.sendMessage(LanguageManager.getForceGamePluginDisabled());
                    }
                }else if(args[0].equalsIgnoreCase(LanguageManager.getCommandEnable())) {
                    ChatGames.getInstance().getConfig().set("enabled", true);
                    ChatGames.getInstance().saveConfig();
                    GameManager.resetGame();
                    sender.sendMessage(LanguageManager.getPluginEnabled());
                }else if(args[0].equalsIgnoreCase(LanguageManager.getCommandDisable())) {
                    ChatGames.getInstance().getConfig().set("enabled", false);
                    ChatGames.getInstance().saveConfig();
                    GameManager.setActiveGame(false);
                    if(GameManager.getGameTask() != null) {
                        GameManager.getGameTask().cancel();
                    }
                    if(GameManager.getGameTimer() != null) {
                        GameManager.getGameTimer().cancel();
                    }
                    sender.sendMessage(LanguageManager.getPluginDisabled());
                }else if(args[0].equalsIgnoreCase(LanguageManager.getCommandReload())){
                    ChatGames.getInstance().reloadConfig();
                    lm.reloadMap();
                    sender.sendMessage("Config.yml has been reloaded.");
                }
            }else{
                for(String s : LanguageManager.getCommandHelp()){
                    sender.sendMessage(s);
                }
            }
        }
        // Returning true in every case stops Bukkit from printing the usage text from plugin.yml.
        return true;
    }
}
