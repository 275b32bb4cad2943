// Stand-in for the server API's FileConfiguration (the real server API is not served here): a configuration that
// is loaded from and saved to a file, keeping the comments set on its keys.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {

    /**
     * Comment lines by the full path of the key they stand above.
     */
    protected final Map<String, List<String>> comments = new HashMap<>();

    public void setComments(String path, List<String> lines) {
        comments.put(path, lines);
    }

    public abstract String saveToString();

    public abstract void load(Reader reader) throws IOException;

    public void load(File file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    /**
     * Creates the folder when it is missing.
     */
    public void save(File file) throws IOException {
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }
}
