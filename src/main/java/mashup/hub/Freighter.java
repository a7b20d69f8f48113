package mashup.hub;

import java.util.Map;

import mashup.machine.MachineBlockEntity;

import net.minecraft.class_3532;

/** Межпланетный грузовик: снимок здесь решает, где он стоит и как гнётся. */
public final class Freighter {
    private Freighter() {}

    public static final int LAUNCH_TICKS = 160; // 8 с: подготовка + старт
    public static final int LAND_TICKS = 200;   // 10 с: складывание стрел + приземление
    public static final double HEIGHT = 160;

    /** Длительность рейса по milestone, с. */
    public static final Map<String, Integer> SECONDS = Map.of(
            "t1_base", 120, "t1_logistics", 240, "t1_research", 180,
            "t2_assembly", 360, "t2_clearing", 180, "t2_sink", 300, "t2_logistics", 360);
    /** Этап, после которого появляется грузовик. */
    public static final String UNLOCK = "t0_u6";

    /** Снимок для рендерера: виден ли корпус, смещение вверх, поворот, сгиб
     *  стрел, есть ли огонь. */
    public record Pose(boolean visible, double dy, float yaw, float arms, boolean thrust) {}

    /** Ease-in-out: и старт, и сброс идут плавно, а не рывком. */
    private static float smooth(double x, double from, double to) {
        // Progress from `from` to `to` is clamped to 0..1, so values outside the range hold the
        // end poses.
        float t = (float) class_3532.method_15350((x - from) / (to - from), 0.0, 1.0);
        return t * t * (3f - 2f * t);
    }

    public static Pose pose(MachineBlockEntity be, double now) {
        if (!be.shipVisible()) return new Pose(false, 0, 0, 0, false);
        long launch = be.shipLaunch(), land = be.shipLand();
        // Launch covers ticks launch..launch+159; t is in seconds at 20 ticks per second.
        if (launch >= 0 && now < launch + LAUNCH_TICKS && now >= launch) {
            double t = (now - launch) / 20.0;
            // первые 1.5 с корпус стоит на месте, потом полёт вверх
            double fly = Math.max(0, t - 1.5);
            // Check: at the end of launch fly = 8 - 1.5 = 6.5 s, and 0.5 * 7.574 * 42.25 = 160 =
            // HEIGHT.
            double accel = 7.57396449704142; // = 2 * HEIGHT / 6.5²: за 6.5 с полёта поднимается на HEIGHT
            return new Pose(true, 0.5 * accel * fly * fly, 0,
                    35f * smooth(t, 0, 1.5), t > 1.0);
        }
        // From the end of launch until landing starts, the ship is hidden at full height with arms
        // out.
        if (launch >= 0 && now >= launch + LAUNCH_TICKS && now < land) {
            return new Pose(false, HEIGHT, 0, 35f, false);
        }
        if (now >= land && now < land + LAND_TICKS) {
            // s runs 0..1 over 200 ticks. Height falls quadratically: at s = 0.5 it is 160 * 0.25
            // = 40.
            double s = (now - land) / (double) LAND_TICKS;
            return new Pose(true, HEIGHT * (1 - s) * (1 - s),
                    // корпус разворачивается ещё в воздухе; стрелы складываются перед касанием
                    180f * (1 - smooth(s, 0, 0.85)),
                    35f * (1 - smooth(s, 0.88, 1.0)), s < 0.97);
        }
        // Any time before landing, including when launch < 0, the ship waits hidden aloft.
        if (now < land) return new Pose(false, HEIGHT, 0, 35f, false);
        return new Pose(true, 0, 0, 0, false);
    }

    /** Грузовик стоит на месте. */
    public static boolean docked(MachineBlockEntity be, long now) {
        // A hidden ship counts as docked.
        return !be.shipVisible() || now >= be.shipLand() + LAND_TICKS;
    }
}
