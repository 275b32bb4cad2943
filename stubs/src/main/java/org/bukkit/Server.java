// Stand-in for the game server (the real server API is not served here): the worlds, the online players, the
// plug-in that plugin.yml names, its commands, its listeners and its scheduled tasks, which run only as the server
// ticks. What a player or the console is sent is printed as "[<name>] <text>", colour codes removed; the log as
// "[<LEVEL>] <text>".
package org.bukkit;

import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {

    private final File pluginsFolder;
    private final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = () -> "console";
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    /**
     * Each task with the tick it is due on.
     */
    private final Map<BukkitRunnable, Long> tasks = new LinkedHashMap<>();
    private long currentTick;
    private JavaPlugin plugin;

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] " + record.getMessage() + (record.getThrown() == null ? "" : ": " + record.getThrown()));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        for (String name : List.of("world", "world_nether", "world_the_end")) {
            worlds.put(name, new World(name));
        }
        Bukkit.setServer(this);
    }

    /**
     * Creates the main class that plugin.yml names and enables it.
     */
    public void loadPlugin() throws ReflectiveOperationException {
        String main = YamlConfiguration.loadConfiguration(new InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)).getString("main");
        plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
        pluginManager.enablePlugin(plugin);
    }

    public void disablePlugin() {
        pluginManager.disablePlugin(plugin);
    }

    public String getVersion() {
        return "git-ConsoleHost (MC: 1.19)";
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public File getPluginsFolder() {
        return pluginsFolder;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * Runs a command that the plug-in declares; any other line is an unknown command.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + commandLine);
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /**
     * The completions of the last argument; with none given, of an empty one.
     */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        String[] args = words.length > 1 ? Arrays.copyOfRange(words, 1, words.length) : new String[] {""};
        return command == null ? List.of() : command.tabComplete(sender, words[0], args);
    }

    /**
     * The player joins in that world, which is loaded when it is not yet.
     */
    public void join(String name, String world, Set<String> permissions) {
        Player player = new Player(name, worlds.computeIfAbsent(world, World::new), permissions);
        players.put(name, player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /**
     * A message that no listener cancelled is shown to every player.
     */
    public void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            for (Player p : getOnlinePlayers()) {
                p.sendMessage("<" + player.getName() + "> " + message);
            }
        }
    }

    public void show(String name, String message) {
        out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public void print(String line) {
        out.println(line);
    }

    public void schedule(BukkitRunnable task, long delay) {
        tasks.put(task, currentTick + Math.max(1, delay));
    }

    public void cancel(BukkitRunnable task) {
        tasks.remove(task);
    }

    /**
     * Runs n ticks and, in each, the tasks due on it in the order they were scheduled; a task that throws is
     * logged.
     */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            currentTick++;
            for (BukkitRunnable task : new ArrayList<>(tasks.keySet())) {
                if (tasks.remove(task, currentTick)) {
                    try {
                        task.run();
                    } catch (RuntimeException ex) {
                        logger.log(Level.SEVERE, "A task of " + plugin.getName() + " generated an exception", ex);
                    }
                }
            }
        }
    }
}
