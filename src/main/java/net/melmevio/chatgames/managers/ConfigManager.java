package net.melmevio.chatgames.managers;

import java.io.File;
import java.io.IOException;

import net.melmevio.chatgames.ChatGames;
import net.melmevio.chatgames.utils.MsgUtil;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML data file in the plugin folder, loaded when it exists. Changes stay in memory until
 * saveData writes them.
 */
public class ConfigManager extends YamlConfiguration {

    private final File file;

    public ConfigManager(ChatGames plugin, String fileName) {
        file = new File(plugin.getDataFolder(), fileName);
        if (file.exists()) {
            try {
                load(file);
            } catch (IOException ex) {
                MsgUtil.error("Could not load " + fileName + ": " + ex.getMessage());
            }
        }
    }

    public void saveData() {
        try {
            save(file);
        } catch (IOException ex) {
            MsgUtil.error("Could not save " + file.getName() + ": " + ex.getMessage());
        }
    }
}
