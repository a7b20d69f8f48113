/*
 * Spawns decorative particles for machines each tick. tick picks a branch by the identity of the
 * def: the HUB frame always goes to freighter, and every other machine must be working with level
 * at least 0.5. Effect positions are given in model coordinates and converted with
 * Footprint.world, using the block's facing and the scale 1.5. Rig holds the geometry of the two
 * welding arms, solves shoulder and elbow angles for a point on the weld circle, and recovers
 * elbow and tip positions from them. The static wrappers at the end forward to CONSTRUCTOR_RIG.
 */
package mashup.machine;

import mashup.hub.Freighter;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_5819;

/**
 * Частицы работающих станков — чистый декор. Позиции эффектов берутся
 * через {@link Footprint#world}, поэтому дым и искры оказываются в теле
 * станка при любом повороте.
 */
public final class MachineEffects {
    private MachineEffects() {}

    /**
     * The Freighter: while it is visible and thrusting, exhaust columns below it
     * plus a ground-dust ring near the ground. Position comes from Freighter.pose.
     */
    private static void freighter(net.minecraft.class_1937 world, class_2338 pos, class_2350 facing,
                                  MachineBlockEntity be) {
        // The pose is computed from the block entity and the world time. Nothing is emitted unless
        // the freighter is both visible and thrusting.
        Freighter.Pose pose = Freighter.pose(be, world.method_8510());
        if (!pose.visible() || !pose.thrust()) return;
        class_5819 r = world.field_9229;
        var fp = be.def().footprint();
        // The exhaust centre rises by 1.5 blocks per unit of pose.dy(), so it follows the ship as
        // it lifts.
        class_243 centre = fp.world(pos, 6.75, 14.0 + pose.dy() * 1.5, 4.5, facing, 1.5);
        // Each of the four passes emits a downward exhaust puff and a wider, slower puff half a
        // block lower. Both are spread by a centred random offset of up to ±0.7.
        for (int i = 0; i < 4; i++) {
            double ox = (r.method_43058() - 0.5) * 1.4;
            double oz = (r.method_43058() - 0.5) * 1.4;
            world.method_8406(class_2398.field_11240,
                    centre.field_1352 + ox, centre.field_1351, centre.field_1350 + oz,
                    ox * 0.05, -0.35 - r.method_43058() * 0.2, oz * 0.05);
            world.method_8406(class_2398.field_17430,
                    centre.field_1352 + ox * 1.5, centre.field_1351 - 0.5, centre.field_1350 + oz * 1.5,
                    ox * 0.08, -0.05, oz * 0.08);
        }
        // The ground dust is drawn 14 blocks below the exhaust centre. It appears only while dy is
        // under 6, and then only when nextInt(2) is 0, which is about every other tick.
        if (pose.dy() < 6.0 && r.method_43048(2) == 0)
            world.method_8406(class_2398.field_11237,
                    centre.field_1352 + (r.method_43058() - 0.5) * 3.0, centre.field_1351 - 14.0,
                    centre.field_1350 + (r.method_43058() - 0.5) * 3.0,
                    (r.method_43058() - 0.5) * 0.2, 0.02, (r.method_43058() - 0.5) * 0.2);
    }

    public static void tick(net.minecraft.class_1937 world, class_2338 pos, class_2350 facing,
                            MachineBlockEntity be, boolean working) {
        // This check comes before the working test, so the freighter's effects do not depend on
        // the working flag or the level.
        if (be.def() == MachineDef.HUB_FRAME) {
            freighter(world, pos, facing, be);
            return;
        }
        // Machines other than the HUB frame are silent while idle or while level(0) is below 0.5.
        if (!working || be.level(0.0f) < 0.5f) return;
        class_5819 r = world.field_9229;
        long time = world.method_8510();
        MachineDef def = be.def();
        var fp = def.footprint();
        if (def == MachineDef.MINER) {
            var t = fp.world(pos, 3.75, 0.5, 5.25, facing, 1.5);
            // The miner adds smoke and block-debris particles only when level exceeds 0.80. Smoke
            // appears on two of every three ticks, when nextInt(3) is not 0, and debris every
            // third world tick.
            if (be.level(0.0f) > 0.80f) {
                if (r.method_43048(3) != 0)
                    world.method_8406(class_2398.field_17430, t.field_1352 + (r.method_43058() - 0.5) * 1.6, t.field_1351,
                            t.field_1350 + (r.method_43058() - 0.5) * 1.6, 0.0, 0.04 + r.method_43058() * 0.04, 0.0);
                if (time % 3L == 0L)
                    world.method_8406(new class_2388(class_2398.field_11217, net.minecraft.class_2246.field_10340.method_9564()),
                            t.field_1352 + (r.method_43058() - 0.5) * 1.2, t.field_1351 + 0.30,
                            t.field_1350 + (r.method_43058() - 0.5) * 1.2,
                            (r.method_43058() - 0.5) * 0.3, 0.20 + r.method_43058() * 0.20, (r.method_43058() - 0.5) * 0.3);
            }
        } else if (def == MachineDef.PORTABLE_MINER) {
            // The portable miner emits light smoke every 3rd tick and debris every 6th tick, both
            // from one point near the front of its small body.
            var t = fp.world(pos, 2.25, 0.20, 0.75, facing, 1.5);
            if (time % 3L == 0L)
                world.method_8406(class_2398.field_17430, t.field_1352 + (r.method_43058() - 0.5) * 0.6, t.field_1351,
                        t.field_1350 + (r.method_43058() - 0.5) * 0.6, 0.0, 0.03, 0.0);
            if (time % 6L == 0L)
                world.method_8406(new class_2388(class_2398.field_11217, net.minecraft.class_2246.field_10340.method_9564()),
                        t.field_1352, t.field_1351 + 0.10, t.field_1350,
                        (r.method_43058() - 0.5) * 0.2, 0.15 + r.method_43058() * 0.10, (r.method_43058() - 0.5) * 0.2);
        } else if (def == MachineDef.BURNER) {
            // The burner emits two smoke puffs every tick from its top opening, a second particle
            // on even ticks, and every fifth tick a block particle at a random x within ±0.8 near
            // the bottom front.
            var t = fp.world(pos, 5.20, 7.70, 2.50, facing, 1.5);
            for (int i = 0; i < 2; i++)
                world.method_8406(class_2398.field_17430,
                        t.field_1352 + (r.method_43058() - 0.5) * 2.0, t.field_1351, t.field_1350 + (r.method_43058() - 0.5) * 2.0,
                        0.004, 0.05 + r.method_43058() * 0.04, 0.0);
            if (time % 2L == 0L)
                world.method_8406(class_2398.field_11237,
                        t.field_1352 + (r.method_43058() - 0.5) * 0.8, t.field_1351 + 0.10, t.field_1350 + (r.method_43058() - 0.5) * 0.8,
                        0.005, 0.06, 0.0);
            if (time % 5L == 0L) {
                var c = fp.world(pos, 5.20 + (r.method_43058() - 0.5) * 1.6, 0.90, 6.25, facing, 1.5);
                world.method_8406(new class_2388(class_2398.field_11217, net.minecraft.class_2246.field_10431.method_9564()),
                        c.field_1352, c.field_1351, c.field_1350,
                        (r.method_43058() - 0.5) * 0.08, 0.04 + r.method_43058() * 0.05, (r.method_43058() - 0.5) * 0.08);
            }
        } else if (def == MachineDef.SMELTER) {
            // The smelter emits two rising particles per tick from its top at height 9.10.
            var t = fp.world(pos, 3.75, 9.10, 2.70, facing, 1.5);
            for (int i = 0; i < 2; i++)
                world.method_8406(class_2398.field_11237,
                        t.field_1352 + (r.method_43058() - 0.5) * 1.4, t.field_1351, t.field_1350 + (r.method_43058() - 0.5) * 1.4,
                        0.01, 0.07 + r.method_43058() * 0.03, 0.0);
        } else if (def == MachineDef.ASSEMBLER) {
            // phase is the fraction of the current craft cycle; the arm animation and the sparks
            // below are keyed to it.
            float phase = be.cycleFraction(0.0f);
            // искры из сопел — только в фазе сварки, при полной силе шва
            for (int dir = -1; dir <= 1; dir += 2) {
                // dir takes the values -1 and +1, one for each arm. Its third angle element is the
                // weld strength, so sparks only start once the arm has almost reached its weld
                // pose.
                float[] ang = ASSEMBLER_RIG.armAngles(phase, dir, be.level(0.0f));
                if (ang[2] > 0.95f && time % 2L == 0L) {
                    // The tip is computed from the same angles the arm is drawn with, so each
                    // spark appears at the nozzle. Only its height, 3.95, is fixed here.
                    float[] tip = ASSEMBLER_RIG.armTip(dir, ang[0], ang[1]);
                    var t = fp.world(pos, tip[0], 3.95, tip[1], facing, 1.5);
                    world.method_8406(class_2398.field_29644,
                            t.field_1352, t.field_1351, t.field_1350,
                            (r.method_43058() - 0.5) * 0.2, 0.05 + r.method_43058() * 0.15,
                            (r.method_43058() - 0.5) * 0.2);
                }
            }
            // Between 62% and 80% of the cycle, after welding ends at 50%, smoke rises from a
            // random point within ±0.4 of the rig centre.
            if (phase > 0.62f && phase < 0.80f) {
                var t = fp.world(pos, ASSEMBLER_RIG.cx() + (r.method_43058() - 0.5) * 0.8, 4.10,
                        ASSEMBLER_RIG.az() + (r.method_43058() - 0.5) * 0.8, facing, 1.5);
                world.method_8406(class_2398.field_17430,
                        t.field_1352, t.field_1351, t.field_1350,
                        (r.method_43058() - 0.5) * 0.02, 0.03 + r.method_43058() * 0.03,
                        (r.method_43058() - 0.5) * 0.02);
            }
        } else if (def == MachineDef.CONSTRUCTOR) {
            // This branch repeats the assembler logic using the constructor rig through the static
            // wrappers. Sparks sit at height 1.50 and smoke at 1.10 with a wider ±0.6 spread.
            float phase = be.cycleFraction(0.0f);
            for (int dir = -1; dir <= 1; dir += 2) {
                float[] ang = armAngles(phase, dir, be.level(0.0f));
                if (ang[2] > 0.95f && time % 2L == 0L) {
                    float[] tip = armTip(dir, ang[0], ang[1]);
                    var t = fp.world(pos, tip[0], 1.50, tip[1], facing, 1.5);
                    world.method_8406(class_2398.field_29644,
                            t.field_1352, t.field_1351, t.field_1350,
                            (r.method_43058() - 0.5) * 0.2, 0.05 + r.method_43058() * 0.15,
                            (r.method_43058() - 0.5) * 0.2);
                }
            }
            if (phase > 0.62f && phase < 0.80f) {
                var t = fp.world(pos, CX + (r.method_43058() - 0.5) * 1.2, 1.10,
                        ARM_Z + (r.method_43058() - 0.5) * 1.2, facing, 1.5);
                world.method_8406(class_2398.field_17430,
                        t.field_1352, t.field_1351, t.field_1350,
                        (r.method_43058() - 0.5) * 0.02, 0.03 + r.method_43058() * 0.03,
                        (r.method_43058() - 0.5) * 0.02);
            }
        }
    }

    // Ассемблер — тот же риг сварки, с размерами под свою модель.
    public static final Rig ASSEMBLER_RIG = new Rig(3.75, 6.75, 1.45, 0.80, 0.70, 0.20, 0.18);

    /**
     * Геометрия двух сварочных рук: база, длины звеньев и окружность сварки.
     * Используется и для частиц, и для отрисовки.
     */
    public record Rig(double cx, double az, double baseDx, double l1, double l2, double weldR, double weldDx) {
        /** целевая точка сопла на окружности сварки (два оборота за первую половину цикла) — или null */
        public float[] weldTarget(float phase, int dir) {
            // There is no weld point in the second half of the cycle, and armAngles parks the arm
            // when this returns null.
            if (phase >= 0.5f) return null;
            // t runs from 0 to 4π as phase goes from 0 to 0.5, so the nozzle circles twice. For
            // example, phase 0.125 gives t = π, the side of the circle nearest -x.
            double t = 4 * Math.PI * (phase / 0.5);
            // Each arm's circle is shifted sideways by dir·weldDx from the rig centre.
            return new float[]{(float) (cx + dir * weldDx + weldR * Math.cos(t)), (float) (az + weldR * Math.sin(t))};
        }

        /** парковочные углы руки вне сварки: {плечо, локоть} */
        public float[] parkAngles(int dir) {
            // The shoulder sits at 0° and the elbow at ±110°. The elbow sign is positive for dir =
            // -1 and negative for dir = +1, which matches the elbow sign chosen by the inverse
            // kinematics.
            return new float[]{0.0f, (dir < 0 ? 1.0f : -1.0f) * 110.0f};
        }

        /**
         * Углы {плечо, локоть, сила} для фазы цикла и стороны руки
         * (dir = ±1), плавно между парковкой и целью — по уровню станка.
         */
        public float[] armAngles(float phase, int dir, float align) {
            float[] park = parkAngles(dir);
            float[] target = weldTarget(phase, dir);
            // The weld envelope is multiplied by align clamped to [0, 1], so a machine at low
            // level welds only partly.
            float blend = weldBlend(phase) * Math.max(0f, Math.min(1f, align));
            // Outside the weld half, or at zero strength, the park angles are returned with
            // strength 0. That value is the one tick compares against 0.95.
            if (target == null || blend <= 0f) return new float[]{park[0], park[1], 0f};
            // обратная кинематика двухзвенной руки; расстояние зажато в достижимый диапазон
            double sx = -dir;
            double bx = cx + dir * baseDx, bz = az;
            double tx = (target[0] - bx) * sx, tz = -(target[1] - bz) * sx;
            double l1 = this.l1, l2 = this.l2;
            double d = Math.hypot(tx, tz);
            // Clamping keeps the law-of-cosines argument inside [-1, 1]. For the constructor rig,
            // d is held to [0.151, 2.049].
            d = Math.max(Math.abs(l1 - l2) + 0.001, Math.min(l1 + l2 - 0.001, d));
            // Worked case for the constructor rig with dir = -1 at phase 0.125: the target is
            // (3.18, 5.25) and the base is (1.65, 5.25). That gives tx = 1.53, tz = 0 and cosE =
            // (2.3409 - 1.21 - 0.9025) / 2.09 ≈ 0.109, so the elbow is about +83.7°.
            double cosE = (d * d - l1 * l1 - l2 * l2) / (2 * l1 * l2);
            double elbow = (dir < 0 ? 1 : -1) * Math.acos(Math.max(-1, Math.min(1, cosE)));
            // The shoulder angle is the bearing to the target minus the angle that the bent elbow
            // adds at the base.
            double sh = Math.atan2(tz, tx) - Math.atan2(l2 * Math.sin(elbow), l1 + l2 * Math.cos(elbow));
            double fSh = Math.toDegrees(sh);
            double fEl = Math.toDegrees(elbow);
            // The result is a linear blend from the park angles to the solved angles by blend. At
            // blend 1, armTip on these angles lands on the target whenever d needed no clamping.
            return new float[]{park[0] + (float) (fSh - park[0]) * blend, park[1] + (float) (fEl - park[1]) * blend, blend};
        }

        public float[] armAngles(float phase, int dir) {
            return armAngles(phase, dir, 1.0f);
        }

        /** положение локтя по углу плеча */
        public float[] armElbow(int dir, float shoulder) {
            // This is forward kinematics of the first link only, with the same mirroring and base
            // as armAngles.
            double sx = -dir;
            double bx = cx + dir * baseDx, bz = az;
            double a = Math.toRadians(shoulder);
            return new float[]{(float) (bx + sx * l1 * Math.cos(a)), (float) (bz - sx * l1 * Math.sin(a))};
        }

        public float[] armTip(int dir, float shoulder, float elbow) {
            double sx = -dir;
            double bx = cx + dir * baseDx, bz = az;
            // The second link's absolute angle is shoulder plus elbow, because the elbow angle is
            // relative to the first link.
            double a = Math.toRadians(shoulder), b = Math.toRadians(shoulder + elbow);
            double tx = bx + sx * l1 * Math.cos(a) + sx * l2 * Math.cos(b);
            double tz = bz - sx * l1 * Math.sin(a) - sx * l2 * Math.sin(b);
            return new float[]{(float) tx, (float) tz};
        }
    }

    /** сила сварки по фазе: синусная огибающая на первой половине цикла, обрезанная до 1 */
    public static float weldBlend(float phase) {
        // sin(π·phase/0.5)·2 reaches 1 at phase 1/12 ≈ 0.083 and stays at 1 until about 0.417. It
        // then falls to 0 at 0.5, and stays at 0 for the rest of the cycle.
        if (phase >= 0.5f) return 0.0f;
        return Math.min(1f, (float) Math.sin(Math.PI * phase / 0.5) * 2f);
    }

    // Конструктор — основной риг; константы ниже — его параметры.
    public static final Rig CONSTRUCTOR_RIG = new Rig(3.75, 5.25, 2.10, 1.10, 0.95, 0.22, 0.35);
    /**
     * These constants are read from CONSTRUCTOR_RIG, which must be declared above them for static
     * initialisation to see it. tick uses CX and ARM_Z.
     */
    public static final double CX = CONSTRUCTOR_RIG.cx();
    public static final double ARM_BASE_DX = CONSTRUCTOR_RIG.baseDx(), ARM_Z = CONSTRUCTOR_RIG.az();
    public static final double ARM_L1 = CONSTRUCTOR_RIG.l1(), ARM_L2 = CONSTRUCTOR_RIG.l2();
    public static final double WELD_R = CONSTRUCTOR_RIG.weldR(), WELD_DX = CONSTRUCTOR_RIG.weldDx();

    /** риг по станку: для конструктора и ассемблера — свой ({@link #CONSTRUCTOR_RIG}/{@link #ASSEMBLER_RIG}), иначе null */
    public static Rig rigOf(MachineDef def) {
        // Only the constructor and the assembler have a rig; every other def gets null.
        return def == MachineDef.CONSTRUCTOR ? CONSTRUCTOR_RIG : def == MachineDef.ASSEMBLER ? ASSEMBLER_RIG : null;
    }

    /**
     * These wrappers always use the constructor rig. Assembler code has to call ASSEMBLER_RIG
     * directly, as tick does.
     */
    public static float[] weldTarget(float phase, int dir) { return CONSTRUCTOR_RIG.weldTarget(phase, dir); }
    public static float[] parkAngles(int dir) { return CONSTRUCTOR_RIG.parkAngles(dir); }
    public static float[] armAngles(float phase, int dir, float align) { return CONSTRUCTOR_RIG.armAngles(phase, dir, align); }
    public static float[] armAngles(float phase, int dir) { return CONSTRUCTOR_RIG.armAngles(phase, dir); }
    public static float[] armElbow(int dir, float shoulder) { return CONSTRUCTOR_RIG.armElbow(dir, shoulder); }
    public static float[] armTip(int dir, float shoulder, float elbow) { return CONSTRUCTOR_RIG.armTip(dir, shoulder, elbow); }

}
