/*
 * Holds one slot action as a type plus the string that type uses, serialised by Gson under the
 * annotated names.
 */
package com.miretix.config;

import com.google.gson.annotations.SerializedName;

public class ActionData {

    public enum ActionType {
        @SerializedName("COMMAND")
        COMMAND,
        @SerializedName("KEYBIND")
        KEYBIND,
        @SerializedName("SUBMENU")
        SUBMENU
    }
    /**
     * Null means no action; SlotData.isEmpty counts a slot with a null type and a blank name as
     * empty.
     */
    @SerializedName("type")
    public ActionType type = null;
    @SerializedName("command")
    public String command = "";
    @SerializedName("keybindId")
    public String keybindId = "";
    @SerializedName("subMenuId")
    public String subMenuId = "";

    /**
     * Each factory sets only the type and its matching string; the other strings stay empty and
     * hold stays false.
     */
    public static ActionData ofCommand(String command) {
        ActionData a = new ActionData();
        a.type = ActionType.COMMAND;
        a.command = command;
        return a;
    }

    public static ActionData ofKeybind(String keybindId) {
        ActionData a = new ActionData();
        a.type = ActionType.KEYBIND;
        a.keybindId = keybindId;
        return a;
    }

    public static ActionData ofSubMenu(String menuId) {
        ActionData a = new ActionData();
        a.type = ActionType.SUBMENU;
        a.subMenuId = menuId;
        return a;
    }
    @SerializedName("hold")
    public boolean hold = false;

    /**
     * Copies all five fields into a new object; the String fields are shared references, as Java
     * strings are immutable.
     */
    public ActionData copy() {
        ActionData a = new ActionData();
        a.type = this.type;
        a.command = this.command;
        a.keybindId = this.keybindId;
        a.subMenuId = this.subMenuId;
        a.hold = this.hold;
        return a;
    }
}
