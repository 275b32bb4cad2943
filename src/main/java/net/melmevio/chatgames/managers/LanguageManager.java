/*
 * Loads messages.yml from the plugin data folder, using the copy bundled in the jar as defaults,
 * and copies its top-level keys into the plugin's shared message map, which the static getters
 * read. The constructor writes the bundled file to disk if it is missing. reloadMap reloads the
 * YAML, empties the map and refills it, so map-backed getters return null until initMap or
 * reloadMap has run. The start and lose builders fill %problem%, %solution% and %player% from
 * state held by GameManager and MathManager, so they must run after that state has been picked.
 * langFile and configFile are static, so every instance shares them.
 */
package net.melmevio.chatgames.managers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.logging.Level;

import net.melmevio.chatgames.ChatGames;
import net.melmevio.chatgames.utils.MsgUtil;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class LanguageManager {

    /**
     * Resolved lazily by whichever of reloadConfig or saveDefaultConfig runs first; both point it
     * at messages.yml in the data folder.
     */
    private static File langFile;
    /**
     * Parsed YAML; null until reloadConfig runs, either directly or through getCfg.
     */
    private static FileConfiguration configFile;

    public LanguageManager() {
        saveDefaultConfig();
    }

    /**
     * Copies only top-level keys (getKeys(false)); put overwrites an existing entry with the same
     * key rather than adding a second one.
     */
    public void initMap() {
        for (String s : getCfg().getKeys(false)) {
            ChatGames.getInstance().getMessages().put(s, getCfg().getString(s));
        }

    }

    public void clearMap() {
        ChatGames.getInstance().getMessages().clear();
    }

    /**
     * Reload the config file and rewrite the map
     */
    public void reloadMap() {
        // The file is reloaded first so initMap reads the new contents, and the map is cleared so
        // keys deleted from the file do not linger.
        reloadConfig();
        clearMap();
        initMap();
    }

    /**
     * Reload the config file
     */
    public void reloadConfig() {
        if (langFile == null) {
            langFile = new File(ChatGames.getInstance().getDataFolder(), "messages.yml");
        }

        // Bukkit returns an empty configuration for a missing or unreadable file, in which case
        // every value falls back to the defaults set below.
        configFile = YamlConfiguration.loadConfiguration(langFile);
        InputStream defaultStream = ChatGames.getInstance().getResource("messages.yml");

        // Defaults are only consulted on reads: if the file on disk lacks "mute-on", a read of
        // that key returns the bundled value, but nothing is written back to disk.
        if (defaultStream != null) {
            YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(new InputStreamReader(defaultStream));

            configFile.setDefaults(defaultConfig);
        }
    }

    /**
     * Get the config file contents
     * @return The contents of the file
     */
    public FileConfiguration getCfg() {
        // Lazy load, so the first caller triggers the file read.
        if (configFile == null) {
            reloadConfig();
        }

        return configFile;
    }

    /**
     * Save the config file
     */
    public void saveFile() {
        // Nothing has been loaded yet, so there is nothing to write.
        if (configFile == null || langFile == null) {
            return;
        } else {
            try {
                getCfg().save(langFile);
            } catch (IOException ex) {
                // Only this fixed text is logged; the exception itself is dropped.
                ChatGames.getInstance().getLogger().log(Level.SEVERE, "Could not save configuration file.");
            }
        }
    }

    /**
     * Initial save of the config file if it does not already exist, otherwise do nothing.
     */
    public void saveDefaultConfig() {
        if (langFile == null) {
            langFile = new File(ChatGames.getInstance().getDataFolder(), "messages.yml");
        }

        // The existence check means a server's edited file is never overwritten; saveResource with
        // false would also leave an existing file alone.
        if (!langFile.exists()) {
            ChatGames.getInstance().saveResource("messages.yml", false);
        }
    }

    public static String getPrefix() {
        return ChatGames.getInstance().getMessages().get("prefix");
    }

    public static String getCommandEnable() {
        return ChatGames.getInstance().getMessages().get("command-enable");
    }

    public static String getCommandDisable() {
        return ChatGames.getInstance().getMessages().get("command-disable");
    }

    public static String getCommandForceGame() {
        return ChatGames.getInstance().getMessages().get("command-forcegame");
    }

    public static String getCommandReload() {
        return ChatGames.getInstance().getMessages().get("command-reload");
    }

    public static String getCommandMute() {
        return ChatGames.getInstance().getMessages().get("command-mute");
    }

    /**
     * Reads configFile directly instead of the message map, because a list has no single string to
     * store there; it needs reloadConfig or getCfg to have run first.
     */
    public static List<String> getCommandHelp() {
        return configFile.getStringList("command-help");
    }

    public static String getNoPermissions() {
        return ChatGames.getInstance().getMessages().get("command-noperms");
    }

    public static String getMuteOn() {
        return ChatGames.getInstance().getMessages().get("mute-on");
    }

    public static String getMuteOff() {
        return ChatGames.getInstance().getMessages().get("mute-off");
    }

    public static String getForceGameSuccess() {
        return ChatGames.getInstance().getMessages().get("force-game-success");
    }

    public static String getForceGamePluginDisabled() {
        return ChatGames.getInstance().getMessages().get("force-game-plugin-disabled");
    }

    public static String getPluginEnabled() {
        return ChatGames.getInstance().getMessages().get("plugin-enabled");
    }

    public static String getPluginDisabled() {
        return ChatGames.getInstance().getMessages().get("plugin-disabled");
    }

    public String getReactionStart(Player pl) {
        String player = pl.getName();
        // A reaction game has no separate question, so %problem% and %solution% both become the
        // chosen word; getChosenWord picks one if none exists yet.
        String problem = GameManager.getChosenWord();
        String solution = GameManager.getChosenWord();

        String startMessage = ChatGames.getInstance().getMessages().get("reaction_start");
        // Assertions run only with -ea; without it, a missing key leaves startMessage null and the
        // contains call below throws NullPointerException.
        assert startMessage != null;

        // Process message for placeholders if they exist
        if (startMessage.contains("%problem%") || startMessage.contains("%solution%") || startMessage.contains("%player%")) {
            // With word "apple" and player Alex, "%player% type %problem%!" becomes "Alex type
            // apple!". Replacing a placeholder that is absent leaves the text unchanged, so the
            // contains test only skips work.
            return startMessage.replace("%problem%", problem).replace("%solution%", solution).replace("%player%", player);

            // If there are no placeholders return the message unprocessed
        } else {
            return startMessage;
        }
    }

    public String getReactionLose(Player pl) {
        String player = pl.getName();
        String problem = GameManager.getChosenWord();
        String solution = GameManager.getChosenWord();

        String loseMessage = ChatGames.getInstance().getMessages().get("reaction_lose");
        assert loseMessage != null;

        // Process message for placeholders if they exist
        if (loseMessage.contains("%problem%") || loseMessage.contains("%solution%") || loseMessage.contains("%player%")) {
            return loseMessage.replace("%problem%", problem).replace("%solution%", solution).replace("%player%", player);
            // If there are no placeholders return the message unprocessed
        } else {
            return loseMessage;
        }
    }

    public String getScrambleStart(Player pl) {
        String player = pl.getName();
        // %problem% gets the shuffled letters and %solution% the original word, both set by
        // chooseScrambledWord.
        String problem = GameManager.getScrambledWord();
        String solution = GameManager.getUnscrambledWord();

        String startMessage = ChatGames.getInstance().getMessages().get("scramble_start");
        assert startMessage != null;

        // Process message for placeholders if they exist
        if (startMessage.contains("%problem%") || startMessage.contains("%solution%") || startMessage.contains("%player%")) {
            return startMessage.replace("%problem%", problem).replace("%solution%", solution).replace("%player%", player);

            // If there are no placeholders return the message unprocessed
        } else {
            return startMessage;
        }
    }

    public String getScrambleLose(Player pl) {
        String player = pl.getName();
        // Uses the same pair as the start message, so the lose text shows the scramble that was
        // actually posted.
        String problem = GameManager.getScrambledWord();
        String solution = GameManager.getUnscrambledWord();

        String loseMessage = ChatGames.getInstance().getMessages().get("scramble_lose");
        assert loseMessage != null;

        // Process message for placeholders if they exist
        if (loseMessage.contains("%problem%") || loseMessage.contains("%solution%") || loseMessage.contains("%player%")) {
            return loseMessage.replace("%problem%", problem).replace("%solution%", solution).replace("%player%", player);
            // If there are no placeholders return the message unprocessed
        } else {
            return loseMessage;
        }
    }

    public String getCustomStart(Player pl) {

        String player = pl.getName();
        // Both values are read from custom.<key> in config.yml, so setCustomKey must have run. A
        // missing entry yields null, and replace then throws NullPointerException whenever the
        // message holds a placeholder.
        String problem = GameManager.getCustomProblem();
        String solution = GameManager.getCustomSolution();

        String startMessage = ChatGames.getInstance().getMessages().get("custom_start");

        assert startMessage != null;

        // Process message for placeholders if they exist
        if (startMessage.contains("%problem%") || startMessage.contains("%solution%") || startMessage.contains("%player%")) {

            return startMessage.replace("%problem%", problem)
                    .replace("%solution%", solution)
                    .replace("%player%", player);

            // If there are no placeholders return the message unprocessed
        } else {
            return startMessage;

        }
    }

    public String getCustomLose(Player pl) {
        String player = pl.getName();
        // Reads custom.<key> again, so the key must still be the one used when the game started.
        String problem = GameManager.getCustomProblem();
        String solution = GameManager.getCustomSolution();

        String loseMessage = ChatGames.getInstance().getMessages().get("custom_lose");

        assert loseMessage != null;

        // Process message for placeholders if they exist
        if (loseMessage.contains("%problem%") || loseMessage.contains("%solution%") || loseMessage.contains("%player%")) {

            return loseMessage.replace("%problem%", problem).replace("%solution%", solution).replace("%player%", player);

            // If there are no placeholders return the message unprocessed
        } else {
            return loseMessage;
        }
    }

    public String getMathStart(Player pl) {
        String player = pl.getName();
        String problem = MathManager.getQuestion();
        // These checks only log through MsgUtil.error; building the message continues either way.
        if (MathManager.getQuestion() == null) {
            MsgUtil.error("Question is null");
        }
        if (MathManager.getAnswer(MathManager.getQuestion()) == null) {
            MsgUtil.error("Answer is null");
        }
        // Appending "" turns the answer into text: 12 becomes "12", and a null answer becomes the
        // literal "null".
        String solution = MathManager.getAnswer(MathManager.getQuestion()) + "";


        String startMessage = ChatGames.getInstance().getMessages().get("math_start");
        assert startMessage != null;

        // Process message for placeholders if they exist
        if (startMessage.contains("%problem%") || startMessage.contains("%solution%") || startMessage.contains("%player%")) {
            return startMessage.replace("%problem%", problem).replace("%solution%", solution).replace("%player%", player);

            // If there are no placeholders return the message unprocessed
        } else {
            return startMessage;
        }
    }

    public String getMathLose(Player pl) {
        String player = pl.getName();
        // The question and answer are read when this method runs, so MathManager must still hold
        // the round's question and not the next one.
        String problem = MathManager.getQuestion();
        String solution = MathManager.getAnswer(MathManager.getQuestion()) + "";

        String loseMessage = ChatGames.getInstance().getMessages().get("math_lose");
        assert loseMessage != null;

        // Process message for placeholders if they exist
        if (loseMessage.contains("%problem%") || loseMessage.contains("%solution%") || loseMessage.contains("%player%")) {
            return loseMessage.replace("%problem%", problem).replace("%solution%", solution).replace("%player%", player);
            // If there are no placeholders return the message unprocessed
        } else {
            return loseMessage;
        }
    }
}
