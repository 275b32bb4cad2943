// Stand-in for the server API's YamlConfiguration (the real server API is not served here): YAML read and written
// through SnakeYAML, with each comment written as a "#" line above its key.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    private static final Yaml YAML = new Yaml(blockStyle());

    private static DumperOptions blockStyle() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        return options;
    }

    /**
     * A missing file gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                config.load(file);
            } catch (IOException ex) {
                // A read error is thrown here, unlike Bukkit, which logs it and returns the
                // configuration.
                throw new UncheckedIOException(ex);
            }
        }
        return config;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        config.load(reader);
        return config;
    }

    @Override
    public void load(Reader reader) {
        values.clear();
        Object data = YAML.load(reader);
        // A document whose top level is not a map is skipped and leaves the configuration empty,
        // unlike Bukkit, which throws InvalidConfigurationException.
        if (data instanceof Map) {
            fill(this, (Map<?, ?>) data);
        }
    }

    private static void fill(ConfigurationSection section, Map<?, ?> map) {
        for (Map.Entry<?, ?> e : map.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Map) {
                ConfigurationSection child = new ConfigurationSection();
                fill(child, (Map<?, ?>) value);
                value = child;
            }
            section.set(String.valueOf(e.getKey()), value);
        }
    }

    @Override
    public String saveToString() {
        StringBuilder out = new StringBuilder();
        write(out, this, "", "");
        return out.toString();
    }

    private void write(StringBuilder out, ConfigurationSection section, String indent, String prefix) {
        for (String key : section.getKeys(false)) {
            for (String comment : comments.getOrDefault(prefix + key, List.of())) {
                out.append(indent).append("# ").append(comment).append('\n');
            }
            Object value = section.get(key);
            if (value instanceof ConfigurationSection) {
                out.append(indent).append(YAML.dump(key).trim()).append(":\n");
                write(out, (ConfigurationSection) value, indent + "  ", prefix + key + ".");
            } else {
                for (String line : YAML.dump(Collections.singletonMap(key, value)).split("\n")) {
                    out.append(indent).append(line).append('\n');
                }
            }
        }
    }
}
