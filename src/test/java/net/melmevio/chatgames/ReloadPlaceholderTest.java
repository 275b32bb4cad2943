/*
 * Starts one server whose whitelist names a world that does not exist and whose players.yml
 * already holds reaction scores for two players. It joins an admin, then checks the exact messages
 * of a player-run reload and what the placeholders fill in.
 */
package net.melmevio.chatgames;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A player's reload, and the top-player placeholders, over two players already in players.yml.
 */
class ReloadPlaceholderTest extends HostTest {

    @TempDir
    static Path root;

    @BeforeAll
    static void startServer() throws Exception {
        // player3's 7 reaction points beat player2's 3, and neither has unscramble points.
        start(root, "config.yml", bundled("config.yml", "world_whitelist", List.of("world", "nowhere")),
                "players.yml", uuid("player2") + ":\n  name: player2\n  points:\n    reaction: 3\n"
                        + uuid("player3") + ":\n  name: player3\n  points:\n    reaction: 7\n");
        // admin1 joins after players.yml was read, and chatgames.admin lets it run reload.
        run("join admin1 world chatgames.admin");
    }

    @Test
    void reloadAfterANewPlayerJoinedGoesThroughEveryStep() {
        // The whole output is compared, which pins the order of the reload steps; the bad world is
        // logged as SEVERE, yet the reload goes on to the whitelist step.
        assertEquals(String.join("\n", "[admin1] Config.yml Reloaded.", "[admin1] Messages.yml Reloaded.",
                "[INFO] Reloaded Scoreboard.", "[INFO] Reloaded Scoreboard.", "[INFO] Reloaded Scoreboard.",
                "[admin1] Hi-Scores Reloaded.", "[admin1] Word List Reloaded.",
                "[SEVERE] ERROR: Invalid world added to whitelist!", "[SEVERE] Invalid World: nowhere",
                "[admin1] Whitelist Reloaded.", ""), run("cmd admin1 chatgames reload"));
        // The unknown world is dropped from the list, leaving only world.
        assertEquals(List.of("world"), ChatGames.getInstance().getWorldList());
    }

    @Test
    void placeholdersNameTheTopPlayer() {
        // With no unscramble scorer, that placeholder fills in as empty text, while the unknown
        // param is left exactly as typed.
        assertEquals("[papi] player3 /  / %chatgames_other%\n",
                run("papi admin1 %chatgames_reaction_top% / %chatgames_unscramble_top% / %chatgames_other%"));
    }
}
