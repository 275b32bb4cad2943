/*
 * Starts one server from older config and messages files and from a words.txt holding one word and
 * blank lines. It checks that start-up adds the maths keys and its update message only once and
 * keeps values that were edited, and that both word games draw from words.txt.
 */
package net.melmevio.chatgames;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.melmevio.chatgames.managers.GameManager;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A start with an older config.yml and messages.yml, without the maths keys, and word_list on.
 */
class StartFilesTest extends HostTest {

    @TempDir
    static Path root;
    static String startLog;

    @BeforeAll
    static void startServer() throws Exception {
        // The blank lines must be skipped, leaving zephyr as the only word; reaction_start is
        // changed to show that the update keeps edited messages.
        startLog = start(root, "config.yml", bundled("config.yml", "word_list", true),
                "messages.yml", bundled("messages.yml", "reaction_start", "Type it: %problem%"),
                "words.txt", "zephyr\n\n");
    }

    @Test
    void olderFilesGetTheMathsKeysOnce() throws Exception {
        YamlConfiguration config = file("config.yml");
        assertTrue(config.contains("maths.enabled"));
        assertFalse(config.getBoolean("maths.enabled"));
        // The added reward command is the default one, since the test gives none.
        assertEquals(List.of("eco give %player% 1"), config.getStringList("maths.rewards.commands"));
        assertTrue(config.contains("maths.rewards.broadcast"));
        String messages = Files.readString(folder.resolve("messages.yml"));
        assertTrue(messages.contains("# Math Messages\nmath_start: "));
        assertTrue(messages.contains("math_lose: "));
        assertTrue(messages.contains("reaction_start: 'Type it: %problem%'"));
        assertTrue(startLog.contains("[INFO] Successfully updated messages.yml file for Math Update."));

        // A restart on the same folder must neither print the update nor change either file, so
        // the keys are added only while they are missing.
        String files = Files.readString(folder.resolve("config.yml")) + messages;
        host.stop();
        assertFalse(start(root).contains("Successfully updated"));
        assertEquals(files, Files.readString(folder.resolve("config.yml")) + Files.readString(folder.resolve("messages.yml")));
    }

    @Test
    void wordsComeFromWordsTxt() {
        run("join winner world");
        // With word_list on, both games take their word from words.txt instead of the config
        // lists.
        assertTrue(round(0).contains("[winner] [ChatGames] Type it: zephyr"));
        round(1);
        assertEquals("zephyr", GameManager.getUnscrambledWord());
    }
}
