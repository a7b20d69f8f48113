package mashup.machine;

import mashup.Tr;

/**
 * Состояние машины и его цвет.
 */
public enum MachineStatus {
    /**
     * Channels r, g, b are floats from 0 to 1.
     */
    NO_POWER(1.0F, 0.1F, 0.08F),    // беда: красный
    IDLE(1.0F, 0.8F, 0.1F),         // полдела: жёлтый
    WORKING(0.25F, 1.0F, 0.3F);     // есть жизнь: зелёный

    /** Цвет состояния (RGB). */
    public final float r;
    public final float g;
    public final float b;

    MachineStatus(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    /**
     * An unknown or null name falls back to NO_POWER and never throws.
     */
    public static MachineStatus byName(String name) {
        for (MachineStatus s : values()) {
            if (s.name().equals(name)) {
                return s;
            }
        }
        return NO_POWER;
    }

    /** Переведённое название состояния. */
    public String title() {
        // The switch has no default, so a new constant will not compile until it gets a case here.
        return switch (this) {
            case NO_POWER -> Tr.s("Нет питания");
            case IDLE -> Tr.s("Ожидание");
            case WORKING -> Tr.s("Работает");
        };
    }
}
