/*
 * Lists the input sides a belt can be set to, each with a serialised id and a display label;
 * next() steps through them in declaration order and wraps from BACK to AUTO.
 */
package mashup.belt;

import net.minecraft.class_3542;

/** Which side of a belt tile accepts incoming items. */
public enum BeltInput implements class_3542 {
    AUTO("auto", "авто"), LEFT("left", "слева"), RIGHT("right", "справа"), BACK("back", "сзади");
    private final String id, ru; BeltInput(String id, String ru) { this.id = id; this.ru = ru; }
    @Override public String method_15434() { return id; }
    public String ru() { return ru; }
    public BeltInput next() { return values()[(ordinal() + 1) % values().length]; }
}
