package net.melmevio.chatgames.managers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import net.melmevio.chatgames.ChatGames;
import net.melmevio.chatgames.tasks.GameTimer;
import net.melmevio.chatgames.tasks.StartCustomGame;
import net.melmevio.chatgames.tasks.StartMathGame;
import net.melmevio.chatgames.tasks.StartScrambleGame;
import net.melmevio.chatgames.tasks.StartWordGame;
import net.melmevio.chatgames.utils.MsgUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

/**
 * Static holder of the current game's state: type ID, chosen words, custom key and the two
 * scheduled tasks. The ID decides which start task runs and which reward section parseCommands
 * reads: 0 reaction, 1 scramble, 2 custom, 3 maths.
 */
public class GameManager {

    /**
     * Starts at 0, so before any pick the manager behaves as a reaction game.
     */
    private static int gameID = 0;
    private static boolean activeGame;
    private static BukkitTask gameTask;
    private static BukkitTask gameTimer;
    private static final List<String> wordList = new ArrayList<>();

    public static int getGameID() {
        return gameID;
    }

    /**
     * Pick the ID of the next game type.
     */
    public static void pickNextGameType() {
        // ID 2 is kept only when a "custom" section exists in config, otherwise it is rerolled.
        // With maths off the bound is 3, so ID 3 is never drawn.
        Random r = new Random();

        // If maths is enabled pick from 0 - 3 (reaction, scramble, custom, math)
        if (MathManager.isEnabled()) {
            // If custom games are not configured
            if (!ChatGames.getInstance().getConfig().contains("custom")) {
                // Rerolls until the ID is not 2, leaving 0, 1 or 3 with equal odds. Each draw
                // passes with a 3 in 4 chance, so the loop ends quickly.
                int nextID = r.nextInt(4);

                // Prevent getting the custom ID
                while (nextID == 2) {
                    nextID = r.nextInt(4);
                }
                gameID = nextID;
            } else {
                // If custom is configured pick from all 4
                gameID = r.nextInt(4);
            }
        } else {
            // If maths is disabled pick from 0 - 2
            // If custom games are not configured
            if (!ChatGames.getInstance().getConfig().contains("custom")) {
                // Bound 3 gives 0, 1 or 2. Rerolling 2 leaves 0 and 1 with equal odds.
                int nextID = r.nextInt(3);
                // Prevent getting custom
                while (nextID == 2) {
                    nextID = r.nextInt(3);
                }
                gameID = nextID;
            } else {
                // If custom is configured pick from 3
                gameID = r.nextInt(3);
            }
        }

        // 0 = Reaction
        // 1 = Scramble
        // 2 = Custom
        // 3 = Maths
    }

    /**
     * Add words from config to a list
     */
    public static void reloadWordList() {
        // If the word list has contents
        if (!wordList.isEmpty()) {
            // Clear the word list
            wordList.clear();
        }

        // Rebuilds the whole list, so words removed from config are gone after a reload. Later
        // picks need at least one entry, because Random.nextInt requires a positive bound.
        wordList.addAll(ChatGames.getInstance().getConfig().getStringList("reaction-test.words"));
    }

    /**
     * Clear the word list
     */
    public static void clearWordList() {
        wordList.clear();
    }

    /**
     * Cached between calls. getChosenWord only picks when this is null, so a new round has to call
     * pickRandomWord to change it.
     */
    private static String chosenWord;

    /**
     * Pick a random word from the word list
     */
    public static void pickRandomWord() {
        // words.txt wins when word_list is true. The reaction-test.words list is used only
        // otherwise.
        Random r = new Random();

        // If word list is enabled
        if (ChatGames.getInstance().getConfig().getBoolean("word_list")) {
            // If the words.txt file has words in it
            if (ChatGames.getInstance().getWords().size() > 0) {
                int i = r.nextInt(ChatGames.getInstance().getWords().size()); // This is the index/line number in words.txt
                String chosen = ChatGames.getInstance().getWords().get(i); // This is the word or phrase selected

                chosenWord = chosen;
                // Log a warning if the words.txt file isn't configured correctly
            } else {
                ChatGames.getInstance().getLogger().info("The wordlist has not been configured correctly! " +
                        "Add a word or phrase to each line for the word list to function correctly.");

                // A notice stands in as the word so the round can still run when words.txt is
                // empty.
                chosenWord = "words.txt configured incorrectly!";

            }
            // If words.txt is not enabled, pick from the config word list
        } else if (wordList.size() < 1) {
            // Fills the list on first use. reaction-test.words must hold at least one entry for
            // the nextInt call below.
            reloadWordList();

            int rand = r.nextInt(wordList.size());
            chosenWord = wordList.get(rand);

        } else {
            int rand = r.nextInt(wordList.size());
            chosenWord = wordList.get(rand);
        }
    }

    /**
     * Gets the chosen word
     *
     * @return chosen word
     */
    public static String getChosenWord() {
        // Pick a word if none has been chosen yet
        if (chosenWord == null) {
            // Lazy pick, so callers never get null once a word source has entries.
            pickRandomWord();
        }

        return chosenWord;
    }

    // =====================================================================
    // Unscramble a word or phrase
    // =====================================================================

    private static List<String> scrambleList = new ArrayList<>();

    /**
     * Add each word in the config file to a list
     */
    public static void reloadScrambleWords() {
        // If the list is empty, populate it from the config file
        if (scrambleList.isEmpty()) {
            // The first load takes the config list as the backing list. Later calls clear it and
            // refill that same list.
            scrambleList = ChatGames.getInstance().getConfig().getStringList("unscramble.words");

            // If the list is not empty clear it and then populate it
            // This is used to reload the word list
        } else {
            // Clearing first keeps repeated reloads from doubling the list.
            clearScrambleWords();
            scrambleList.addAll(ChatGames.getInstance().getConfig().getStringList("unscramble.words"));
        }
    }

    /**
     * Clear the word list
     */
    public static void clearScrambleWords() {
        scrambleList.clear();
    }

    /**
     * Shuffle the letters of each word in a sentence.
     *
     * @param sentence The sentence to scramble
     * @return The sentence with all words randomized
     */
    public static String scrambleWord(String sentence) {
        // Splits on single spaces only. Each word is shuffled on its own and word order is kept.
        // Example: "red fox" may give "erd xfo". One-letter words, or a shuffle that lands on the
        // original order, come back unchanged.
        String[] words = sentence.split(" ");

        List<String> shuffled = new ArrayList<>();
        for (String s : words) {
            List<Character> chars = new ArrayList<>();
            for (char c : s.toCharArray()) {
                chars.add(c);
            }
            // Collections.shuffle here uses its own default random source.
            Collections.shuffle(chars);
            StringBuilder b = new StringBuilder();
            for (char c : chars) {
                b.append(c);
            }
            shuffled.add(b.toString());
        }

        // Rejoins with one space after every word, so the built string always ends in a space.
        StringBuilder sb = new StringBuilder();
        for (String s : shuffled) {
            sb.append(s).append(" ");
        }
        // That trailing space is stripped by the regex on return. Runs of spaces inside the input
        // survive, because split keeps the empty strings between them.
        String joined = sb.toString();

        // Trim any trailing spaces
        return joined.replaceAll("\\s+$", "");
    }

    /**
     * Set together with unscrambledWord in chooseScrambledWord. The unscrambled form is the answer
     * that fills %solution%.
     */
    private static String scrambledWord;
    private static String unscrambledWord;

    public static String getScrambledWord() {
        return scrambledWord;
    }

    public static String getUnscrambledWord() {
        return unscrambledWord;
    }

    /**
     * Select a random word from the list of words that's been added to the config file. Scramble it so configured
     * players can unscramble it.
     */
    public static void chooseScrambledWord() {
        // Use words.txt if enabled
        if (ChatGames.getInstance().getConfig().getBoolean("word_list")) {
            Random r = new Random();

            // If the words.txt file has words in it
            if (ChatGames.getInstance().getWords().size() > 0) {
                int i = r.nextInt(ChatGames.getInstance().getWords().size()); // This is the index/line number in words.txt
                String chosen = ChatGames.getInstance().getWords().get(i); // This is the word or phrase selected

                unscrambledWord = chosen;
                // Both fields come from the same pick, so the scrambled text always matches its
                // answer.
                scrambledWord = scrambleWord(chosen);
                // Log a warning if the words.txt file isn't configured correctly
            } else {
                ChatGames.getInstance().getLogger().info("The wordlist has not been configured correctly! " +
                        "Add a word or phrase to each line for the word list to function correctly.");

                unscrambledWord = "words.txt configured incorrectly!";
                // Both fields get the same notice, so the round shows it unscrambled.
                scrambledWord = "words.txt configured incorrectly!";
            }

            // If words.txt is not enabled, pick from the config word list
        } else {
            // Reloads from config on every pick, so edits apply from the next round.
            // unscramble.words must be non-empty for nextInt.
            reloadScrambleWords();
            Random r = new Random();

            int i = r.nextInt(scrambleList.size());
            unscrambledWord = scrambleList.get(i);

            // Scrambles the same entry that was stored as the answer.
            scrambledWord = scrambleWord(scrambleList.get(i));
        }
    }

    // =====================================================================
    // Custom games
    // =====================================================================

    private static String customKey;

    /**
     * Get the custom game key
     *
     * @return Custom game unique key
     */
    public static String getCustomKey() {
        return customKey;
    }

    /**
     * Set the custom game key
     *
     * @param key Custom game unique key
     */
    public static void setCustomKey(String key) {
        customKey = key;
    }

    /**
     * Get the custom game problem
     *
     * @return Custom game problem
     */
    public static String getCustomProblem() {
        // Read from config on every call, so edits under custom.<key> apply at once. Returns null
        // when the path is absent.
        return ChatGames.getInstance().getConfig().getString("custom." + customKey + ".problem");
    }

    /**
     * Get the custom game solution
     *
     * @return Custom game solution
     */
    public static String getCustomSolution() {
        return ChatGames.getInstance().getConfig().getString("custom." + customKey + ".solution");
    }

    // =====================================================================
    // Parse commands
    // =====================================================================

    public static void parseCommands(Player p) {

        // Hands out rewards for the type held in gameID. Broadcasts go out at once to every online
        // player. Commands run from the console as scheduler tasks, and each task fills its
        // placeholders from the game state at the moment it runs.

        // One point a win, in the points field of the game type, written on the main server thread
        // like the commands. A missing entry reads as 0, so the first win stores 1.
        final String points = p.getUniqueId() + ".points." + new String[] {"reaction", "unscramble", "other", "maths"}[getGameID()];
        new BukkitRunnable() {
            @Override
            public void run() {
                PlayerManager.getCfg().set(points, PlayerManager.getCfg().getInt(points) + 1);
                PlayerManager.getCfg().saveData();
            }
        }.runTask(ChatGames.getInstance());

        if (getGameID() == 0) {
            List<String> commands = ChatGames.getInstance().getConfig().getStringList("reaction-test.rewards.commands");
            List<String> broadcasts = ChatGames.getInstance().getConfig().getStringList("reaction-test.rewards.broadcast");

            final String playerPlaceholder = "%player%";
            final String solutionPlaceholder = "%solution%";

            // A line that holds %player% or %solution% is sent with them filled, a plain line as
            // written.
            for (String b : broadcasts) {
                // Handle placeholders in broadcasts
                if (b.contains(playerPlaceholder) || (b.contains(solutionPlaceholder))) {
                    String broadcast1 = b.replace(playerPlaceholder, p.getName());
                    String broadcast2 = broadcast1.replace(solutionPlaceholder, getChosenWord());

                    for (Player pl : Bukkit.getOnlinePlayers()) {
                        MsgUtil.send(pl, broadcast2);
                    }
                } else {
                    for (Player pl : Bukkit.getOnlinePlayers()) {
                        MsgUtil.send(pl, b);
                    }
                }
            }

            // One task per command. runTask puts dispatchCommand on the main server thread.
            for (final String s : commands) {
                new BukkitRunnable() {
                    @Override
                    public void run() {

                        if (s.contains(playerPlaceholder) || s.contains(solutionPlaceholder)) {

                            // Handle any placeholders in reward strings
                            String command1 = s.replace(playerPlaceholder, Objects.requireNonNull(p.getPlayer()).getName());
                            String command2 = command1.replace(solutionPlaceholder, getChosenWord());

                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command2);
                        } else {
                            // Dispatch the command if no placeholders were used
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s);
                        }
                    }
                }.runTask(ChatGames.getInstance());
            }
        }

        if (getGameID() == 1) {
            List<String> commands = ChatGames.getInstance().getConfig().getStringList("unscramble.rewards.commands");
            List<String> broadcasts = ChatGames.getInstance().getConfig().getStringList("unscramble.rewards.broadcast");

            final String playerPlaceholder = "%player%";
            final String solutionPlaceholder = "%solution%";

            for (String b : broadcasts) {
                // Handle placeholders in broadcasts
                if (b.contains(playerPlaceholder) || (b.contains(solutionPlaceholder))) {
                    String broadcast1 = b.replace(playerPlaceholder, p.getName());
                    String broadcast2 = broadcast1.replace(solutionPlaceholder, getUnscrambledWord());

                    for (Player pl : Bukkit.getOnlinePlayers()) {
                        MsgUtil.send(pl, broadcast2);
                    }
                } else {
                    for (Player pl : Bukkit.getOnlinePlayers()) {
                        MsgUtil.send(pl, b);
                    }
                }
            }

            for (final String s : commands) {
                new BukkitRunnable() {
                    @Override
                    public void run() {

                        if (s.contains(playerPlaceholder) || s.contains(solutionPlaceholder)) {

                            // Handle any placeholders in reward strings
                            String command1 = s.replace(playerPlaceholder, p.getName());
                            // Read when the task runs, not when the player won.
                            String unscrambled = getUnscrambledWord();
                            String command2 = command1.replace(solutionPlaceholder, unscrambled);

                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command2);
                        } else {
                            // Dispatch the command if no placeholders were used
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s);
                        }
                    }
                }.runTask(ChatGames.getInstance());
            }
        }


        if (getGameID() == 2) {
            List<String> commands = ChatGames.getInstance().getConfig().getStringList("custom." + customKey + ".rewards.commands");
            List<String> broadcasts = ChatGames.getInstance().getConfig().getStringList("custom." + customKey + ".rewards.broadcast");

            final String playerPlaceholder = "%player%";
            final String solutionPlaceholder = "%solution%";
            final String problemPlaceholder = "%problem%";

            // Read once up front. The command tasks capture these values.
            String problem = ChatGames.getInstance().getConfig().getString("custom." + GameManager.getCustomKey() + ".problem");
            String solution = ChatGames.getInstance().getConfig().getString("custom." + GameManager.getCustomKey() + ".solution");

            for (String b : broadcasts) {
                // Handle placeholders in broadcasts
                if (b.contains(playerPlaceholder) || (b.contains(solutionPlaceholder)) || b.contains(problemPlaceholder)) {
                    String broadcast1 = b.replace(playerPlaceholder, p.getName());
                    // Asserts are checked only when the JVM runs with -ea.
                    assert (solution != null);
                    String broadcast2 = broadcast1.replace(solutionPlaceholder, solution);
                    assert (problem != null);
                    String broadcast3 = broadcast2.replace(problemPlaceholder, problem);

                    for (Player pl : Bukkit.getOnlinePlayers()) {
                        MsgUtil.send(pl, broadcast3);
                    }
                } else {
                    for (Player pl : Bukkit.getOnlinePlayers()) {
                        MsgUtil.send(pl, b);
                    }
                }
            }

            for (final String s : commands) {
                new BukkitRunnable() {
                    @Override
                    public void run() {

                        // Commands fill only %player% and %solution%. %problem% is left as
                        // written.
                        if (s.contains(playerPlaceholder) || s.contains(solutionPlaceholder)) {

                            // Handle any placeholders in reward strings
                            String command1 = s.replace(playerPlaceholder, p.getName());
                            String command2 = command1.replace(solutionPlaceholder, solution);


                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command2);
                        } else {
                            // Dispatch the command if no placeholders were used
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s);
                        }
                    }
                }.runTask(ChatGames.getInstance());
            }
        }


        if (getGameID() == 3) {

            List<String> commands = ChatGames.getInstance().getConfig().getStringList("maths.rewards.commands");
            List<String> broadcasts = ChatGames.getInstance().getConfig().getStringList("maths.rewards.broadcast");

            final String playerPlaceholder = "%player%";
            final String solutionPlaceholder = "%solution%";
            final String problemPlaceholder = "%problem%";



            for (String b : broadcasts) {
                // Handle placeholders in broadcasts
                if (b.contains(playerPlaceholder) || (b.contains(solutionPlaceholder)) || b.contains(problemPlaceholder)) {
                    String broadcast1 = b.replace(playerPlaceholder, p.getName());
                    // The answer is recomputed from the current question and turned into text by
                    // concatenation.
                    String broadcast2 = broadcast1.replace(solutionPlaceholder, MathManager.getAnswer(MathManager.getQuestion()) + "");
                    String broadcast3 = broadcast2.replace(problemPlaceholder, MathManager.getQuestion());


                    for (Player pl : Bukkit.getOnlinePlayers()) {
                        MsgUtil.send(pl, broadcast3);
                    }
                } else {
                    for (Player pl : Bukkit.getOnlinePlayers()) {
                        MsgUtil.send(pl, b);
                    }
                }
            }

            for (final String s : commands) {
                new BukkitRunnable() {
                    @Override
                    public void run() {

                        if (s.contains(playerPlaceholder) || s.contains(solutionPlaceholder)) {

                            // Handle any placeholders in reward strings
                            String command1 = s.replace(playerPlaceholder, p.getName());
                            String answer = MathManager.getAnswer(MathManager.getQuestion()) + "";
                            String command2 = command1.replace(solutionPlaceholder, answer);

                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command2);
                        } else {
                            // Dispatch the command if no placeholders were used
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), s);
                        }
                    }
                }.runTask(ChatGames.getInstance());
            }
        }


    }

    // =====================================================================
    // Game status
    // =====================================================================

    /**
     * Is the plugin enabled in config?
     *
     * @return Plugin enabled
     */
    public static boolean isEnabled() {
        return ChatGames.getInstance().getConfig().getBoolean("enabled");
    }

    /**
     * Is there an active game
     *
     * @return Game active
     */
    public static boolean getActiveGame() {
        return activeGame;
    }

    /**
     * Set game active state
     *
     * @param status true = Game started on id, false = No game active
     */
    public static void setActiveGame(boolean status) {
        activeGame = status;
    }

    /**
     * Game task that is stored so it can be reset later
     *
     * @return The game task
     */
    public static BukkitTask getGameTask() {
        return gameTask;
    }

    /**
     * Game timer that is stored so it can be reset later
     *
     * @return the game timer
     */
    public static BukkitTask getGameTimer() {
        return gameTimer;
    }

    /**
     * Start the first game immediately
     */
    public static void firstGame() {
        // Get the game duration from the config file
        long duration = ChatGames.getInstance().getConfig().getInt("game_duration") * 20L;

        // Cancel any active tasks
        if (gameTask != null) {
            // Both old tasks are cancelled first, so a forced start never runs beside an earlier
            // game or timer. game_duration is in seconds and times 20 gives ticks: 30 gives 600.
            gameTask.cancel();
        }

        if (gameTimer != null) {
            gameTimer.cancel();
        }

        // Rolled before the enabled check, so gameID changes even when no game starts.
        pickNextGameType();

        // Don't allow custom games if not configured
        if (gameID == 2 && !ChatGames.getInstance().getConfig().getBoolean("custom.enabled")) {
            // A custom game also needs custom.enabled to be true. Otherwise this falls back to a
            // reaction game.
            gameID = 0;
            ChatGames.getInstance().getLogger().info("test debug");
        }

        // Don't allow an inactive plugin to run a game
        if (isEnabled()) {
            // The game starts on the next tick, and the timer fires game_duration later.
            if (gameID == 0) {
                gameTask = new StartWordGame().runTask(ChatGames.getInstance()); // Task: Start game
                gameTimer = new GameTimer().runTaskLater(ChatGames.getInstance(), duration); // Task: Start game timer
            } else if (gameID == 1) {
                gameTask = new StartScrambleGame().runTask(ChatGames.getInstance());
                gameTimer = new GameTimer().runTaskLater(ChatGames.getInstance(), duration);
            } else if (gameID == 2) {
                gameTask = new StartCustomGame().runTask(ChatGames.getInstance());
                gameTimer = new GameTimer().runTaskLater(ChatGames.getInstance(), duration);
            } else if (gameID == 3) {
                gameTask = new StartMathGame().runTask(ChatGames.getInstance());
                gameTimer = new GameTimer().runTaskLater(ChatGames.getInstance(), duration);
            }
        }
    }

    /**
     * Starts or resets the next game. Root function for game start
     */
    public static void resetGame() {
        // Calling this mid-round drops the running game and its timer before scheduling the next
        // one.
        if (gameTask != null) {
            gameTask.cancel();
        }

        if (gameTimer != null) {
            gameTimer.cancel();
        }

        if (isEnabled()) {
            // Example: game_delay 10 and game_duration 30 give a start at 200 ticks and the timer
            // at 800. The timer therefore still fires 600 ticks after the game starts.
            long delay = ChatGames.getInstance().getConfig().getInt("game_delay") * 20L; // Convert the seconds defined in config.yml to ticks
            long duration = delay + (ChatGames.getInstance().getConfig().getInt("game_duration") * 20L);

            // As in firstGame, ID 2 also needs custom.enabled to be true, else a reaction game
            // runs.
            pickNextGameType();
            if (gameID == 2 && !ChatGames.getInstance().getConfig().getBoolean("custom.enabled")) {
                gameID = 0;
            }

            if (gameID == 0) {
                gameTask = new StartWordGame().runTaskLater(ChatGames.getInstance(), delay); // Task: Start game
                gameTimer = new GameTimer().runTaskLater(ChatGames.getInstance(), duration); // Task: Start game timer
            } else if (gameID == 1) {
                gameTask = new StartScrambleGame().runTaskLater(ChatGames.getInstance(), delay);
                gameTimer = new GameTimer().runTaskLater(ChatGames.getInstance(), duration);
            } else if (gameID == 2) {
                gameTask = new StartCustomGame().runTaskLater(ChatGames.getInstance(), delay);
                gameTimer = new GameTimer().runTaskLater(ChatGames.getInstance(), duration);
            } else if (gameID == 3){
                gameTask = new StartMathGame().runTaskLater(ChatGames.getInstance(), delay);
                gameTimer = new GameTimer().runTaskLater(ChatGames.getInstance(), duration);
            }
        } else {
            // Nothing is scheduled, and the old tasks stay cancelled.
            MsgUtil.error("Cannot reset the game if the plugin is disabled.");
        }
    }
}
