package mashup.client.build;

import mashup.build.Dismantle;

/** Клиентское состояние режима удаления: цель по прицелу и длительность удержания ЛКМ. */
public final class DismantleMode {

    private DismantleMode() {}

    /** тиков непрерывной ЛКМ до удаления */
    public static final int HOLD_TICKS = 10;

    public static boolean active;
    /** H во время режима — скрыть подсказки */
    public static boolean hudHidden;
    public static Dismantle.Target target;
    /** блок под прицелом, принадлежащий цели */
    public static net.minecraft.class_2338 aimed;
    /**
     * Counts consecutive held ticks toward HOLD_TICKS. Every interruption sets it back to 0.
     */
    public static int hold;
    /** концы провода под прицелом */
    public static net.minecraft.class_2338 wireA;
    public static net.minecraft.class_2338 wireB;

    /** якорь постройки — отмеченный блок; по якорю каждая постройка отмечается один раз */
    public static final java.util.Map<net.minecraft.class_2338, net.minecraft.class_2338> marked = new java.util.LinkedHashMap<>();
    /**
     * Always holds the same keys as marked; both maps are filled and cleared together.
     */
    public static final java.util.Map<net.minecraft.class_2338, Dismantle.Target> markedTargets = new java.util.LinkedHashMap<>();

    /**
     * hudHidden is left untouched, so hidden hints stay hidden across activations.
     */
    public static void off() {
        active = false;
        wireA = wireB = null;
        target = null;
        aimed = null;
        hold = 0;
        marked.clear();
        markedTargets.clear();
    }
}
