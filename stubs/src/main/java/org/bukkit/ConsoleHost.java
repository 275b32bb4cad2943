// Stand-in host (the real game server is not served here): starts the stand-in server with the plug-in in
// plugins/<name> under the given folder, then does what each line from standard input says, as listed in
// shared/JOBS.md, and disables the plug-in at the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.logging.Level;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public class ConsoleHost {

    private final Server server;

    public ConsoleHost(File folder, PrintStream out) throws ReflectiveOperationException {
        server = new Server(new File(folder, "plugins"), out);
        server.loadPlugin();
    }

    public static void main(String[] args) throws Exception {
        ConsoleHost host = new ConsoleHost(new File("."), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.run(line);
        }
        host.stop();
    }

    /**
     * join, chat, cmd, tab, papi and tick lines; any other line is a console command.
     */
    public void run(String line) {
        String[] words = line.split(" ", 3);
        try {
            switch (words[0]) {
                case "" -> { }
                case "join" -> {
                    String[] join = line.trim().split(" +");
                    server.join(join[1], join[2], new HashSet<>(Arrays.asList(join).subList(3, join.length)));
                }
                case "chat" -> server.chat(player(words[1]), words[2]);
                case "cmd" -> server.dispatchCommand(player(words[1]), words[2]);
                case "tab" -> server.print("[tab] " + String.join(" ", server.tabComplete(player(words[1]), words[2])));
                case "papi" -> server.print("[papi] " + PlaceholderAPI.setPlaceholders(player(words[1]), words.length > 2 ? words[2] : ""));
                case "tick" -> server.tick(Integer.parseInt(words[1].trim()));
                default -> server.dispatchCommand(server.getConsoleSender(), line.trim());
            }
        } catch (RuntimeException ex) {
            server.getLogger().log(Level.SEVERE, "Could not run: " + line, ex);
        }
    }

    public void stop() {
        server.disablePlugin();
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " is online");
        }
        return player;
    }
}
