// Stand-in for Minecraft's PlayerManager (class_3324): the online players and the operators.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public final class class_3324 {
    private final List<class_3222> players = new ArrayList<>();
    private final Set<UUID> operators = new HashSet<>();
    private final java.io.PrintStream console;

    public class_3324(java.io.PrintStream console) {
        this.console = console;
    }

    /** getPlayerList. */
    public List<class_3222> method_14571() { return players; }

    /** broadcast: a chat line to everyone. */
    public void method_43514(class_2561 message, boolean overlay) {
        // Minecraft sends it to every player; here it is only printed.
        console.println("[broadcast] " + message.getString());
    }

    /** isOperator. */
    public boolean method_14569(class_11560 entry) {
        return operators.contains(entry.profile().id());
    }

    public void addOperator(UUID id) { operators.add(id); }
}
