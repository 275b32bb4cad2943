/*
 * Acts as the plugin's entry point: on enable it loads scores, messages and config, checks that
 * messages.yml has the required keys, fills the world whitelist, may start the first game, and
 * registers the command handler, the chat and join listeners, and the PlaceholderAPI placeholders.
 * A static instance lets other classes reach the plugin and its shared state: a messages map, a
 * words list and the world whitelist. Those lists are returned live, so callers change them in
 * place. The order in onEnable matters: the instance is set first, and the listeners and command
 * are wired only after the messages check passes. On disable the word list and messages map are
 * cleared.
 */
package net.melmevio.chatgames;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import net.melmevio.chatgames.commands.MainCommand;
import net.melmevio.chatgames.events.PlayerChatEvent;
import net.melmevio.chatgames.events.PlayerJoinServer;
import net.melmevio.chatgames.managers.GameManager;
import net.melmevio.chatgames.managers.LanguageManager;
import net.melmevio.chatgames.managers.PlaceholderManager;
import net.melmevio.chatgames.managers.ScoreManager;
import net.melmevio.chatgames.managers.TabManager;
import net.melmevio.chatgames.managers.UpdateManager;
import net.melmevio.chatgames.managers.WordManager;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class ChatGames extends JavaPlugin {

    /**
     * Set at the start of onEnable, so it is null until the server enables the plugin.
     */
    private static ChatGames instance;

    /**
     * Returned as the same map by getMessages and cleared in onDisable, so anything cached here
     * lasts only while the plugin is enabled.
     */
    private HashMap<String, String> messages = new HashMap<>();
    private List<String> words = new ArrayList<String>();
    /**
     * Holds the world names the chat listener checks when use-whitelist is true; built here in
     * onEnable and rebuilt by the reload subcommand.
     */
    private List<String> worldList = new ArrayList<String>();

    @Override
    public void onEnable() {

        // Assigned before anything else, so every call to getInstance later in onEnable already
        // sees this plugin.
        instance = this;

        ScoreManager.init();

        LanguageManager lm = new LanguageManager();
        UpdateManager update = new UpdateManager();
        // The path is only built here; the file is created or read later, and only when word_list
        // is true.
        WordManager wm = new WordManager(new File(this.getDataFolder() + File.separator + "words.txt"));

        lm.initMap();

        // Bukkit writes the bundled config.yml only when the data folder does not already hold
        // one, so existing settings are kept.
        saveDefaultConfig();

        update.initUpdate();

        // Checks messages.yml for the command aliases and texts below. If any is missing the plugin
        // is disabled and the rest of onEnable is skipped.
        if(!lm.getCfg().contains("command-enable") || !lm.getCfg().contains("command-disable") || !lm.getCfg().contains("command-forcegame") || !lm.getCfg().contains("command-reload") || !lm.getCfg().contains("command-mute") || !lm.getCfg().contains("command-help") || !lm.getCfg().contains("command-noperms") || !lm.getCfg().contains("mute-on") || !lm.getCfg().contains("mute-off") || !lm.getCfg().contains("force-game-success") || !lm.getCfg().contains("force-game-plugin-disabled") || !lm.getCfg().contains("plugin-enabled") || !lm.getCfg().contains("plugin-disabled")){
            getLogger().info("Your messages.yml file appears to be outdated! Check the latest update on spigot and make sure you have all of the command aliases in your messages.yml!");
            getLogger().info(" ");
            getLogger().info("Added to messages.yml:");
            getLogger().info("command-enable\n" +
                    "command-disable\n" +
                    "command-forcegame\n" +
                    "command-reload\n" +
                    "command-mute\n" +
                    "command-help\n" +
                    "command-noperms\n" +
                    "\n" +
                    "mute-on\n" +
                    "mute-off\n" +
                    "force-game-success\n" +
                    "force-game-plugin-disabled\n" +
                    "plugin-enabled\n" +
                    "plugin-disabled");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        GameManager.reloadWordList();

        // If the key is absent the whitelist stays empty. If it is present but empty, the three
        // default world names are used, so "world_whitelist: []" gives [world, world_nether,
        // world_the_end]. Names are copied as written and not checked against loaded worlds.
        if(getConfig().contains("world_whitelist")){
            if(!getConfig().getStringList("world_whitelist").isEmpty()){
                for(String s : getConfig().getStringList("world_whitelist")){
                    getWorldList().add(s);
                }
            }else{
                String[] worlds = {"world", "world_nether", "world_the_end"};
                for(String s : worlds){
                    getWorldList().add(s);
                }
            }
        }

        // Runs after the whitelist is filled, so a game started here is already limited to the
        // configured worlds.
        if(GameManager.isEnabled()) {
            GameManager.firstGame();
        }

        if(getConfig().getBoolean("word_list")){
            wm.initWordFile();
            getLogger().info("Init word file");
        }

        // getCommand returns null when "chatgames" is not declared in plugin.yml; requireNonNull
        // makes enabling fail loudly in that case instead of leaving the command without a
        // handler.
        Objects.requireNonNull(this.getCommand("chatgames")).setExecutor(new MainCommand());
        Objects.requireNonNull(this.getCommand("chatgames")).setTabCompleter(new TabManager());

        this.getServer().getPluginManager().registerEvents(new PlayerChatEvent(), this);
        this.getServer().getPluginManager().registerEvents(new PlayerJoinServer(), this);

        // plugin.yml only soft-depends on PlaceholderAPI, so the placeholders are registered only
        // when it is installed.
        if(getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")){
            new PlaceholderManager(this).register();
        }

        this.getServer().getLogger().info("Plugin has loaded successfully.");

    }

    @Override
    public void onDisable() {

        // Teardown empties the in-memory word list and messages so a later re-enable rebuilds them
        // from disk.
        GameManager.clearWordList();

        getMessages().clear();
        this.getServer().getLogger().info("Plugin has unloaded successfully.");

    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, String> getMessages() { return messages; }

    public List<String> getWords() {
        return words;
    }

    public List<String> getWorldList() {
        return worldList;
    }

    public static ChatGames getInstance() {
        return instance;
    }



}
