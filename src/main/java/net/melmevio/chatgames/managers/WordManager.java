package net.melmevio.chatgames.managers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.melmevio.chatgames.ChatGames;
import net.melmevio.chatgames.utils.MsgUtil;

/**
 * The words.txt word list, one word or phrase a line, read by the reaction and unscramble games
 * when word_list is true.
 */
public class WordManager {

    private final File wordFile;

    public WordManager(File wordFile) {
        this.wordFile = wordFile;
    }

    /**
     * Copies the bundled words.txt when the file is missing, then adds each non-empty line to
     * ChatGames.getWords().
     */
    public void initWordFile() {
        if (!wordFile.exists()) {
            ChatGames.getInstance().saveResource(wordFile.getName(), false);
        }
        try {
            for (String line : Files.readAllLines(wordFile.toPath())) {
                if (!line.trim().isEmpty()) {
                    ChatGames.getInstance().getWords().add(line.trim());
                }
            }
        } catch (IOException ex) {
            MsgUtil.error("Could not read " + wordFile.getName() + ": " + ex.getMessage());
        }
    }
}
