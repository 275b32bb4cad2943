// Stand-in for the server API's Listener (the real server API is not served here): marks a class whose
// @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
