// Stand-in for the server API's CommandSender (the real server API is not served here): a player or the console.
package org.bukkit.command;

import org.bukkit.Bukkit;

public interface CommandSender {

    String getName();

    /**
     * The server shows the message to this sender.
     */
    default void sendMessage(String message) {
        Bukkit.getServer().show(getName(), message);
    }
}
