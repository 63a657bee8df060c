/*
 * Holds a slot's display name, icon file name and action, each with an empty default.
 */
package com.miretix.config;

import com.google.gson.annotations.SerializedName;

public class SlotData {

    @SerializedName("name")
    public String name = "";
    @SerializedName("icon")
    public String iconFile = "";
    @SerializedName("action")
    public ActionData action = new ActionData();

    public SlotData() {
    }

    public boolean isEmpty() {
        // The icon is ignored, so a slot that has only an icon counts as empty.
        return (name == null || name.isBlank()) && (action == null || action.type == null);
    }

    public SlotData copy() {
        SlotData s = new SlotData();
        s.name = this.name;
        s.iconFile = this.iconFile;
        // The action is deep-copied; a null action becomes a new empty one.
        s.action = this.action != null ? this.action.copy() : new ActionData();
        return s;
    }
}
