// Stand-in for the server API's CommandExecutor (the real server API is not served here).
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
