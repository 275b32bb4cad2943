/*
 * Checks start-up and the commands on one server started with only players.yml supplied, so
 * config.yml and messages.yml are written from the bundle. Three players with different
 * permissions (admin, muter and plain) show who may run what. All tests share this server, so the
 * tests that disable the games or edit files put them back before they end.
 */
package net.melmevio.chatgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Enable, join, help, mute, forcegame, enable and disable, console reload and tab completion.
 */
class ServerJobsTest extends HostTest {

    @TempDir
    static Path root;
    static String startLog;

    @BeforeAll
    static void startServer() throws Exception {
        // known already has 5 reaction points, which shows that a join keeps existing scores while
        // it fills in the missing fields.
        startLog = start(root, "players.yml", uuid("known") + ":\n  name: known\n  points:\n    reaction: 5\n");
        run("join admin world chatgames.admin chatgames.mute", "join muter world chatgames.mute", "join plain world");
    }

    @Test
    void enableMakesTheFilesAndJoinsTheCommand() {
        assertTrue(startLog.contains("[INFO] Plugin has loaded successfully."));
        // Maths starts switched off in the bundled config.
        assertFalse(file("config.yml").getBoolean("maths.enabled"));
        assertTrue(file("config.yml").contains("game_delay"));
        assertTrue(file("messages.yml").contains("math_start"));
        // Console help is printed with its '&' codes left in.
        assertTrue(run("chatgames").contains("[console] &6/chatgames reload &7- reloads the files"));
    }

    @Test
    void joinWritesThePlayersFields() {
        // known rejoins after start-up, and its entry must gain muted and points.maths while
        // keeping its 5.
        run("join known world");
        YamlConfiguration players = file("players.yml");
        assertEquals("admin", players.getString(uuid("admin") + ".name"));
        assertFalse(players.getBoolean(uuid("admin") + ".muted"));
        assertTrue(players.contains(uuid("admin") + ".points.other"));
        assertEquals(5, players.getInt(uuid("known") + ".points.reaction"));
        assertTrue(players.contains(uuid("known") + ".muted"));
        assertTrue(players.contains(uuid("known") + ".points.maths"));
    }

    @Test
    void helpIsForAdminsOnly() {
        String out = run("cmd admin chatgames", "cmd plain chatgames", "cmd plain chatgames reload");
        assertTrue(out.contains("[admin] [ChatGames] /chatgames forcegame - starts a round now"));
        // plain must be refused exactly twice: once for bare help and once for reload.
        assertEquals(2, out.split("\\[plain] \\[ChatGames] You do not have permission to do that.").length - 1);
        assertFalse(out.contains("[plain] [ChatGames] /chatgames"));
    }

    @Test
    void muteTogglesWithoutANoPermissionMessage() {
        // chatgames.mute alone allows the toggle, and the new state is already in players.yml when
        // the next line reads it.
        String out = run("cmd muter chatgames mute");
        assertEquals("[muter] [ChatGames] Game messages muted.\n", out);
        assertTrue(file("players.yml").getBoolean(uuid("muter") + ".muted"));
        // While muted, muter gets no round messages but admin still does.
        out = run("chatgames forcegame", "tick 1");
        assertTrue(out.contains("[admin] [ChatGames] "));
        assertFalse(out.contains("[muter]"));
        assertEquals("[muter] [ChatGames] Game messages unmuted.\n", run("cmd muter chatgames mute"));
        assertEquals("[plain] [ChatGames] You do not have permission to do that.\n", run("cmd plain chatgames mute"));
    }

    @Test
    void forcegameStartsARound() {
        assertTrue(run("cmd admin chatgames forcegame").contains("[admin] [ChatGames] A new round has been started."));
        assertTrue(run("tick 1").contains("[plain] [ChatGames] "));
        assertTrue(run("cmd plain chatgames forcegame").contains("You do not have permission"));
    }

    @Test
    void disableAndEnableAreSaved() {
        // Disabling is written to config.yml; forcegame is then refused, and no round starts in
        // 2000 ticks.
        assertEquals("[console] &cChat games disabled.\n", run("chatgames disable"));
        assertFalse(file("config.yml").getBoolean("enabled"));
        assertEquals("[console] &cChat games are disabled.\n", run("chatgames forcegame", "tick 2000"));
        assertTrue(run("cmd admin chatgames enable").contains("[admin] [ChatGames] Chat games enabled."));
        assertTrue(file("config.yml").getBoolean("enabled"));
        // After enabling, the first round starts 1200 ticks later, not before.
        assertFalse(run("tick 1199").contains("[plain]"));
        assertTrue(run("tick 1").contains("[plain] [ChatGames] "));
    }

    @Test
    void consoleReloadReadsConfigAndMessages() throws Exception {
        Path messages = folder.resolve("messages.yml");
        Path config = folder.resolve("config.yml");
        String oldMessages = Files.readString(messages);
        String oldConfig = Files.readString(config);
        try {
            // Both files are edited on disk, so the reload must read them again: game_duration 1
            // ends the round within 20 ticks with the edited loss text.
            Files.writeString(messages, oldMessages.replace("Nobody won!", "Too slow!"));
            Files.writeString(config, oldConfig.replace("game_duration: 30", "game_duration: 1"));
            assertEquals("[console] Config.yml has been reloaded.\n", run("chatgames reload"));
            assertTrue(run("chatgames forcegame", "tick 20").contains("[plain] [ChatGames] Too slow!"));
        } finally {
            Files.writeString(messages, oldMessages);
            Files.writeString(config, oldConfig);
            // The originals are reloaded so that later tests see the bundled values.
            run("chatgames reload");
        }
    }

    @Test
    void tabCompletesTheSubcommandWords() {
        // A bare command completes an empty argument and lists every word in order; "RE" matches
        // regardless of case, and a second argument gets nothing.
        assertEquals("[tab] enable disable forcegame reload mute\n", run("tab admin chatgames"));
        assertEquals("[tab] reload\n", run("tab admin chatgames RE"));
        assertEquals("[tab] \n", run("tab admin chatgames mute x"));
    }
}
