// Stand-in for the server API's Command (the real server API is not served here): a command known by its name.
package org.bukkit.command;

public class Command {

    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
