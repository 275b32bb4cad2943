// Stand-in for the server API's BukkitTask (the real server API is not served here): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {

    /**
     * A task that has not run yet never runs; one that has run is left as it is.
     */
    void cancel();
}
