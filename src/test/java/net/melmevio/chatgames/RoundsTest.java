/*
 * Plays whole rounds on one shared server: the bundled config is narrowed to one reaction word and
 * one unscramble word, maths is switched on, and reward commands use say, which the server does
 * not declare, so the console's "Unknown command" echo shows each reward line after its
 * placeholders are filled. Every test shares the server and players.yml, so point checks either
 * rest on a player's first win of that game or compare against counts read beforehand. Tests that
 * change the config set it back in finally, because later tests depend on those values.
 */
package net.melmevio.chatgames;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.melmevio.chatgames.managers.GameManager;
import net.melmevio.chatgames.managers.MathManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The four rounds won, a round timed out, the whitelist, and the rules they rest on.
 */
class RoundsTest extends HostTest {

    @TempDir
    static Path root;

    @BeforeAll
    static void startServer() throws Exception {
        // A single word in each list makes the solution predictable: apple for reaction and
        // redstone for unscramble.
        start(root, "config.yml", bundled("config.yml", "reaction-test.words", List.of("apple"),
                "unscramble.words", List.of("redstone"), "maths.enabled", true,
                "maths.rewards.commands", List.of("say %player% solved %solution%"),
                "maths.rewards.broadcast", List.of("&a%player% &7solved &b%problem% = %solution%")));
        // The first start adds math_start to messages.yml; a reload puts it among the messages.
        run("chatgames reload", "join winner world", "join other world", "join outsider skyblock");
    }

    /**
     * Reads the count back from disk, so it shows only what the plugin has saved; a missing key
     * gives 0.
     */
    static int points(String player, String game) {
        return file("players.yml").getInt(uuid(player) + ".points." + game);
    }

    @Test
    void reactionRoundIsWon() {
        assertTrue(round(0).contains("[winner] [ChatGames] The first to type apple wins a prize!"));
        // A wrong answer goes out as ordinary chat. The right one, even in another case, is kept
        // out of chat, and the win names the configured word rather than the typed one.
        String out = run("chat winner pear", "chat winner APPLE");
        assertTrue(out.contains("[other] <winner> pear"));
        assertFalse(out.contains("<winner> APPLE"));
        assertTrue(out.contains("[other] [ChatGames] winner typed apple first!"));
        // The reward command runs on the tick after the win, not during the chat.
        assertTrue(run("tick 1").contains("[console] Unknown command: say winner typed apple first"));
        assertEquals(1, points("winner", "reaction"));
        // The next round starts 1200 ticks after the win: one tick has passed, 1198 more bring
        // nothing, and the 1200th brings a new start.
        assertFalse(run("tick 1198").contains("[winner]"));
        assertTrue(run("tick 1").contains("[winner] [ChatGames] "));
    }

    @Test
    void unscrambleRoundIsWon() {
        assertTrue(round(1).contains("[winner] [ChatGames] The first to unscramble "));
        String out = run("chat winner redstone", "tick 1");
        assertTrue(out.contains("[other] [ChatGames] winner unscrambled redstone!"));
        assertTrue(out.contains("[console] Unknown command: say winner unscrambled redstone"));
        assertEquals(1, points("winner", "unscramble"));
    }

    @Test
    void customRoundsDrawOnlyQuestions() {
        // The custom entry is drawn at random, so thirty starts are checked, and every one must
        // open with the question prompt.
        for (int i = 0; i < 30; i++) {
            assertTrue(round(2).contains("[winner] [ChatGames] The first to answer wins a prize: "));
        }
        String problem = GameManager.getCustomProblem();
        String solution = GameManager.getCustomSolution();
        // Upper-casing the solution shows that answers are compared without regard to case.
        String out = run("chat winner " + solution.toUpperCase(), "tick 1");
        assertTrue(out.contains("[other] [ChatGames] winner answered " + problem + " with " + solution + "!"));
        assertTrue(out.contains("[console] Unknown command: say winner answered " + solution));
        assertEquals(1, points("winner", "other"));
    }

    @Test
    void mathsRoundIsWon() {
        String start = round(3);
        String question = MathManager.getQuestion();
        assertTrue(start.contains("[winner] [ChatGames] Solve the following to win a prize: " + question));
        // getAnswer evaluates the question text, which gives the reply that must win.
        long answer = MathManager.getAnswer(question);
        String out = run("chat winner " + answer, "tick 1");
        assertTrue(out.contains("[other] [ChatGames] winner solved " + question + " = " + answer));
        assertTrue(out.contains("[console] Unknown command: say winner solved " + answer));
        assertEquals(1, points("winner", "maths"));
    }

    @Test
    void aWinIsOnePointWhateverTheCommands() {
        // These changes are made in memory only. Reaction gets two commands and unscramble gets
        // none, yet each win must still add exactly one point.
        ChatGames.getInstance().getConfig().set("reaction-test.rewards.commands", List.of("say %player% won", "give %player% apple"));
        ChatGames.getInstance().getConfig().set("unscramble.rewards.commands", List.of());
        try {
            // Baselines are read first, because onlyWhitelistedWorldsPlay may already have given
            // other a reaction point.
            int reaction = points("other", "reaction");
            int unscramble = points("other", "unscramble");
            round(0);
            // The second reward command also runs, with %player% filled in.
            assertTrue(run("chat other apple", "tick 1").contains("[console] Unknown command: give other apple"));
            round(1);
            run("chat other redstone", "tick 1");
            assertEquals(reaction + 1, points("other", "reaction"));
            assertEquals(unscramble + 1, points("other", "unscramble"));
        } finally {
            ChatGames.getInstance().getConfig().set("reaction-test.rewards.commands", List.of("say %player% typed %solution% first"));
            ChatGames.getInstance().getConfig().set("unscramble.rewards.commands", List.of("say %player% unscrambled %solution%"));
        }
    }

    @Test
    void unansweredRoundShowsTheSolution() {
        round(0);
        // The loss message arrives on the 599th tick after the start tick and not before; a new
        // round then starts within 1200 ticks.
        assertFalse(run("tick 598").contains("Nobody won"));
        assertTrue(run("tick 1").contains("[winner] [ChatGames] Nobody won! The word was apple."));
        assertTrue(run("tick 1200").contains("[winner] [ChatGames] "));
    }

    @Test
    void onlyWhitelistedWorldsPlay() {
        // With the whitelist on, outsider in skyblock gets no start message, and its "apple"
        // passes as plain chat instead of winning, yet the win announcement still reaches it.
        ChatGames.getInstance().getConfig().set("use-whitelist", true);
        try {
            String start = round(0);
            assertTrue(start.contains("[other] [ChatGames] The first to type apple"));
            assertFalse(start.contains("[outsider]"));
            assertTrue(run("chat outsider apple").contains("[other] <outsider> apple"));
            assertTrue(run("chat other apple").contains("[outsider] [ChatGames] other typed apple first!"));
        } finally {
            ChatGames.getInstance().getConfig().set("use-whitelist", false);
        }
    }

    @Test
    void mathsAnswers() {
        // Division truncates, so 7/2 gives 3, and 99998*99998 = 9999600004 needs a long.
        assertEquals(12L, MathManager.getAnswer("7+5"));
        assertEquals(-2L, MathManager.getAnswer("3-5"));
        assertEquals(3L, MathManager.getAnswer("7/2"));
        assertEquals(42L, MathManager.getAnswer("6*7"));
        assertEquals(9999600004L, MathManager.getAnswer("99998*99998"));
        // A null question gives null rather than an exception.
        assertNull(MathManager.getAnswer(null));
    }

    @Test
    void mathsQuestionsNeverDivideByZero() {
        // Three thousand random questions make a zero divisor very likely to appear if the
        // generator allowed one; the question is passed as the failure message.
        for (int i = 0; i < 3000; i++) {
            MathManager.randomMathQuestion();
            assertDoesNotThrow(() -> MathManager.getAnswer(MathManager.getQuestion()), MathManager.getQuestion());
        }
    }

    @Test
    void scrambleKeepsEachWordsLettersAndTheOrder() {
        // The space survives scrambling, and each word keeps its own letters in its own position,
        // which is checked by comparing the sorted letters.
        String[] words = GameManager.scrambleWord("nether portal").split(" ");
        assertEquals(List.of(sorted("nether"), sorted("portal")), List.of(sorted(words[0]), sorted(words[1])));
    }

    /**
     * Sorting the letters gives two anagrams the same string, e.g. "portal" and "tropal" both
     * become "aloprt".
     */
    static String sorted(String word) {
        char[] letters = word.toCharArray();
        Arrays.sort(letters);
        return new String(letters);
    }

    @Test
    void switchedOffTypesAreNotDrawn() {
        // With maths and custom off, 300 draws of resetGame must give only reaction (0) or
        // unscramble (1).
        ChatGames.getInstance().getConfig().set("maths.enabled", false);
        ChatGames.getInstance().getConfig().set("custom.enabled", false);
        try {
            for (int i = 0; i < 300; i++) {
                GameManager.resetGame();
                assertTrue(GameManager.getGameID() < 2, "game " + GameManager.getGameID());
            }
        } finally {
            ChatGames.getInstance().getConfig().set("maths.enabled", true);
            ChatGames.getInstance().getConfig().set("custom.enabled", true);
        }
    }
}
