// Stand-in for Minecraft's InputUtil: keys and their types.
package net.minecraft;

public final class class_3675 {
    /** A key of a type: a keyboard key code or a mouse button. */
    public record class_306(class_307 type, int code) {
        public int method_1444() {
            return code;
        }

        public class_307 method_1442() {
            return type;
        }

        String name() {
            return type == class_307.field_1668 && code > 32 && code < 97
                    ? Character.toString(code) : type.label + " " + code;
        }
    }

    /** Key type: keyboard (field_1668) or mouse (field_1672). */
    public enum class_307 {
        field_1668("key"), field_1672("mouse");

        private final String label;

        class_307(String label) {
            this.label = label;
        }
    }
}
