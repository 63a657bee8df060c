// Stand-in for Minecraft's ClientWorld: the players in the world.
package net.minecraft;

import java.util.List;

public class class_638 {
    private final List<class_1657> players;

    public class_638(List<class_1657> players) {
        this.players = players;
    }

    public List<class_1657> method_18456() {
        return players;
    }
}
