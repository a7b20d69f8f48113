/*
 * Defines two network payloads for the hub screen. State carries the hub's status and Action
 * carries a milestone choice. Each has an ID in the "satisfactory_tiers" namespace and a codec
 * that pairs every field's codec with its accessor, followed by the record constructor.
 */
package mashup.hub;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Пакеты между Hub и его экраном. */
public final class HubPayloads {
    private HubPayloads() {}

    /** Состояние Hub для экрана. */
    public record State(boolean open, List<String> done, String active,
                        Map<String, Integer> delivered, int shipLeft) implements class_8710 {
        public static final class_8710.class_9154<State> ID = new class_8710.class_9154<>(
                class_2960.method_60655("satisfactory_tiers", "hub_state"));
        /**
         * Encodes, in this order: the open flag, the done list of strings, the active string, the
         * delivered map of string to int (decoded into a new HashMap), and shipLeft. Reordering
         * components without updating this breaks decoding on the other side.
         */
        public static final class_9139<class_9129, State> CODEC = class_9139.method_56906(
                class_9135.field_48547, State::open,
                class_9135.field_48554.method_56433(class_9135.method_56363()), State::done,
                class_9135.field_48554, State::active,
                class_9135.method_56377(HashMap::new, class_9135.field_48554, class_9135.field_48550),
                    State::delivered,
                class_9135.field_48550, State::shipLeft, State::new);

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }

    /** kind: SELECT, DELIVER или CANCEL; milestone — id этапа. */
    public record Action(int kind, String milestone) implements class_8710 {
        /**
         * On the wire, kind is a plain int, and nothing here limits it to these three values.
         */
        public static final int SELECT = 0, DELIVER = 1, CANCEL = 2;
        public static final class_8710.class_9154<Action> ID = new class_8710.class_9154<>(
                class_2960.method_60655("satisfactory_tiers", "hub_action"));
        /**
         * Writes kind first and then the milestone id, and reads them back in the same order.
         */
        public static final class_9139<class_9129, Action> CODEC = class_9139.method_56435(
                class_9135.field_48550, Action::kind,
                class_9135.field_48554, Action::milestone, Action::new);

        @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
    }
}
