// Stand-in for the server API's World (the real server API is not served here): a loaded world, known by its name.
package org.bukkit;

public class World {

    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
