// Stand-in for Minecraft's net.minecraft.client.util.InputUtil (intermediary class_3675).
package net.minecraft;

/** Keys and the polled key state of the (headless) window. */
public class class_3675 {
    /** Key kinds: keyboard key codes (GLFW), or mouse buttons. */
    public enum class_307 {
        /** KEYSYM */
        field_1668,
        MOUSE
    }

    /** One key: its kind and code. */
    public static final class class_306 {
        private final class_307 type;
        private final int code;

        public class_306(class_307 type, int code) {
            this.type = type;
            this.code = code;
        }

        /** getCategory */
        public class_307 method_1442() { return type; }

        /** getCode */
        public int method_1444() { return code; }

        /** The key's name as shown: a letter or digit as itself, else a few GLFW names, else the code. */
        public class_2561 getLocalizedText() {
            // Names come from this fixed table, while Minecraft's Key translates its names and
            // asks GLFW for layout names.
            if (type == class_307.MOUSE) return class_2561.method_43470(switch (code) {
                case 0 -> "Left Button";
                case 1 -> "Right Button";
                case 2 -> "Middle Button";
                default -> "Button " + (code + 1);
            });
            if ((code >= 'A' && code <= 'Z') || (code >= '0' && code <= '9')) return class_2561.method_43470(String.valueOf((char) code));
            return class_2561.method_43470(switch (code) {
                case 32 -> "Space";
                case 256 -> "Escape";
                case 257 -> "Enter";
                case 258 -> "Tab";
                case 341 -> "Left Control";
                case 345 -> "Right Control";
                default -> "Key " + code;
            });
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof class_306 k && k.type == type && k.code == code;
        }

        @Override
        public int hashCode() {
            return type.hashCode() * 31 + code;
        }

        @Override
        public String toString() {
            return type + ":" + code;
        }
    }

    /** isKeyPressed: whether the keyboard key is held down in the window with that handle. */
    public static boolean method_15987(long handle, int code) {
        // Reads key state from class_1041 rather than GLFW as Minecraft does, and an unknown
        // handle gives false.
        class_1041 window = class_1041.byHandle(handle);
        return window != null && window.isKeyDown(code);
    }
}
