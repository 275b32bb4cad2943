package net.melmevio.chatgames;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.UUID;

import net.melmevio.chatgames.managers.GameManager;

import org.bukkit.ConsoleHost;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Runs the plug-in as the stand-in server loads it from plugin.yml, one server for a test class
 * (each test class gets its own JVM), and reads what it prints.
 */
abstract class HostTest {

    private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static ConsoleHost host;
    static Path folder;

    /**
     * Writes the files (name, text, name, text, ...) into plugins/ChatGames, then starts the
     * server; returns what it printed on enabling the plug-in.
     */
    static String start(Path root, String... files) throws Exception {
        folder = Files.createDirectories(root.resolve("plugins/ChatGames"));
        for (int i = 0; i < files.length; i += 2) {
            Files.writeString(folder.resolve(files[i]), files[i + 1]);
        }
        int from = out.toString(StandardCharsets.UTF_8).length();
        host = new ConsoleHost(root.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        return out.toString(StandardCharsets.UTF_8).substring(from);
    }

    /**
     * What the server printed while it ran these console lines.
     */
    static String run(String... lines) {
        int from = out.toString(StandardCharsets.UTF_8).length();
        for (String line : lines) {
            host.run(line);
        }
        return out.toString(StandardCharsets.UTF_8).substring(from);
    }

    /**
     * Forces rounds until one of the given type (GameManager's ID) has started; returns what its
     * start printed.
     */
    static String round(int gameID) {
        String started;
        do {
            started = run("chatgames forcegame", "tick 1");
        } while (GameManager.getGameID() != gameID);
        return started;
    }

    /**
     * The bundled file with the given (path, value) pairs set.
     */
    static String bundled(String name, Object... values) {
        YamlConfiguration file = YamlConfiguration.loadConfiguration(new InputStreamReader(
                HostTest.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8));
        for (int i = 0; i < values.length; i += 2) {
            file.set((String) values[i], values[i + 1]);
        }
        return file.saveToString();
    }

    static YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(folder.resolve(name).toFile());
    }

    static UUID uuid(String player) {
        return new Player(player, null, Set.of()).getUniqueId();
    }
}
