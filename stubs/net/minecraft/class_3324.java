// Stand-in for Minecraft's net.minecraft.server.PlayerManager (intermediary class_3324).
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class class_3324 {
    /**
     * method_14571 wraps this list as read-only, while Minecraft's getPlayerList returns the live
     * list.
     */
    private final List<class_3222> players = new ArrayList<>();

    /** Host: a player joined; one with the same UUID (a rejoin) is replaced. */
    public void addPlayer(class_3222 player) {
        players.removeIf(p -> p.method_5667().equals(player.method_5667()));
        players.add(player);
    }

    /** getPlayerList */
    public List<class_3222> method_14571() { return Collections.unmodifiableList(players); }

    /** getPlayer(uuid), or null */
    public class_3222 method_14602(UUID uuid) {
        for (class_3222 p : players) if (p.method_5667().equals(uuid)) return p;
        return null;
    }
}
