// Stand-in for Minecraft's ClientPlayNetworkHandler: no game server, so a chat command is printed and kept.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_634 {
    public final List<String> sentCommands = new ArrayList<>();

    public void method_45730(String command) {
        sentCommands.add(command);
        System.out.println("[command] /" + command);
    }
}
