/*
 * The subcommand words are fetched from LanguageManager on every call, so a reload of messages.yml
 * changes the completions without registering the completer again, and each call builds and
 * returns a new list.
 */
package net.melmevio.chatgames.managers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.jetbrains.annotations.NotNull;

/**
 * Completes the first argument of /chatgames with the subcommand words from messages.yml that
 * begin with what was typed.
 */
public class TabManager implements TabCompleter {

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command cmd, @NotNull String alias, String[] args) {
        List<String> completions = new ArrayList<>();
        // Only the first argument is completed; with two or more arguments, such as "mute x", the
        // list stays empty and nothing is offered.
        if (args.length == 1) {
            String[] words = {LanguageManager.getCommandEnable(), LanguageManager.getCommandDisable(), LanguageManager.getCommandForceGame(), LanguageManager.getCommandReload(), LanguageManager.getCommandMute()};
            for (String s : words) {
                // Both sides are lower-cased, so "RE" matches "reload"; an empty argument matches
                // every word, giving all five in the order of the array.
                if (s.toLowerCase().startsWith(args[0].toLowerCase())) {
                    completions.add(s);
                }
            }
        }
        return completions;
    }
}
