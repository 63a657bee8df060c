/*
 * Holds one menu as an id and an array of slots; the accessors and validate() fill indices 0 to 7
 * with non-null SlotData.
 */
package com.miretix.config;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class MenuData {

    public static final int SLOT_COUNT = 8;
    @SerializedName("id")
    public String id;
    @SerializedName("slots")
    public SlotData[] slots;

    public MenuData() {
    }

    public MenuData(String id) {
        this.id = id;
        this.slots = new SlotData[SLOT_COUNT];
        for (int i = 0; i < SLOT_COUNT; i++) {
            this.slots[i] = new SlotData();
        }
    }

    /**
     * Returns null for an index outside 0 to 7 or when the array is null, and fills a null entry
     * with an empty slot on first access.
     */
    public SlotData getSlot(int index) {
        if (index < 0 || index >= SLOT_COUNT || slots == null) return null;
        if (slots[index] == null) slots[index] = new SlotData();
        return slots[index];
    }

    public void setSlot(int index, SlotData slot) {
        if (index < 0 || index >= SLOT_COUNT || slots == null) return;
        slots[index] = slot != null ? slot : new SlotData();
    }

    public void validate() {
        if (slots == null) {
            slots = new SlotData[SLOT_COUNT];
        } else if (slots.length < SLOT_COUNT) {
            slots = Arrays.copyOf(slots, SLOT_COUNT);
        }
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (slots[i] == null) {
                slots[i] = new SlotData();
            }
        }
    }
}
