package mashup.client;

import mashup.hub.Freighter;
import mashup.machine.MachineBlockEntity;
import mashup.machine.MachineDef;
import mashup.machine.MachineEffects;

import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

/**
 * Мини-анимации подвижных деталей построенных аппаратов. Смещения, пивоты и якоря рук заданы в единицах
 * модели аппарата, умноженных на {@link #M} = 2/3.
 * {@code td} — дробный тик (partialTick), чтобы движение шло плавно между тиками.
 */
public final class MachineAnimator {
    /** масштаб модели аппарата (2/3). */
    static final float M = 2f / 3f;
    /** ход пуансона сборщика. */
    static final float ASM_RAM_DROP = 1.4f;
    /** длительность развёртывания портативного бура, тиков. */
    public static final int DEPLOY_TICKS = 100;

    private MachineAnimator() {}

    /**
     * Smoothstep: the position of x within edge0..edge1 is held to 0..1 as t, then eased as 3t² −
     * 2t³, so motion starts and stops gently. edge0 and edge1 must differ. Example: x at the
     * midpoint gives t = 0.5 and a result of 0.5.
     */
    static float smooth(float x, float edge0, float edge1) {
        float t = class_3532.method_15363((x - edge0) / (edge1 - edge0), 0f, 1f);
        return t * t * (3f - 2f * t);
    }

    /** поворот вокруг оси, проходящей через точку (px, py, pz). */
    static void around(class_4587 m, float px, float py, float pz, class_7833 axis, float degrees) {
        m.method_46416(px, py, pz);
        m.method_22907(axis.rotationDegrees(degrees));
        m.method_46416(-px, -py, -pz);
    }

    /**
     * Same pivot pattern for scaling: the pivot point stays fixed while the part stretches.
     */
    static void scaleAround(class_4587 m, float px, float py, float pz, float sx, float sy, float sz) {
        m.method_46416(px, py, pz);
        m.method_22905(sx, sy, sz);
        m.method_46416(-px, -py, -pz);
    }

    /** вызывать ПОСЛЕ {@code push}, до сдвига на позицию детали. */
    public static void apply(MachineDef def, String group, class_4587 m, MachineBlockEntity be, float td) {
        // Every stroke is multiplied by lvl, so parts of an idle machine stay at rest.
        float lvl = smooth(be.level(td), 0f, 1f);
        float t = be.animTime(td);
        switch (def.id) {
            case "miner_mk1" -> {
                float drop = 1.85f * M * lvl;                        // резец опускается с ростом мощности
                if (group.equals("cutter")) {
                    m.method_46416(0, -drop, 0);
                    around(m, 2.5f, 0, 3.5f, class_7833.field_40716, t * 15f);   // вращение резца вокруг своей оси
                } else if (group.equals("shaft")) {                 // ствол тянется вниз вслед за резцом
                    // Scale on y is 1 + 1.85·lvl/1.3 about y 2.8666668. At lvl 1 this is about
                    // 2.42.
                    scaleAround(m, 2.5f, 2.8666668f, 3.5f, 1, 1 + 1.85f * lvl / 1.3f, 1);
                }
            }
            case "portable_miner" -> portable(group, m, be, td, lvl, t);
            case "biomass_burner" -> {
                switch (group) {
                    case "glow" -> { if (lvl < 0.2f) m.method_22905(1e-4f, 1e-4f, 1e-4f); }  // на малой мощности свечение скрыто
                    case "drum_a" -> around(m, 3.4666667f, 0.45333335f, 3.8f, class_7833.field_40714, t * 7f);
                    case "drum_b" -> around(m, 3.4666667f, 0.74666667f, 3.8f, class_7833.field_40714, -t * 7f);
                    default -> { }
                }
            }
            case "hub_frame" -> {                                   // корабль и манипуляторы — по позе Freighter на игровом времени
                // Without a world there is no game time for the pose, so every hub part keeps its
                // rest pose.
                if (be.method_10997() == null) return;
                Freighter.Pose pose = Freighter.pose(be, be.method_10997().method_8510() + td);
                switch (group) {
                    case "ship" -> {
                        if (!pose.visible()) m.method_22905(1e-4f, 1e-4f, 1e-4f);       // корабль не виден — схлопываем
                        else {
                            m.method_46416(0, (float) pose.dy(), 0);
                            around(m, 4.5f, 0, 3.0f, class_7833.field_40716, pose.yaw());  // поворот по курсу
                        }
                    }
                    case "arm_l" -> around(m, 2.5666666f, 9.866667f, 3.0f, class_7833.field_40718, pose.arms());
                    case "arm_r" -> around(m, 6.4333334f, 9.866667f, 3.0f, class_7833.field_40718, -pose.arms());
                    default -> { }
                }
            }
            case "awesome_shop" -> { if (group.equals("ring") && be.method_10997() != null)   // вращаем кольцо вокруг центра опоры
                around(m, 1.5f, 0, 3.4333334f, class_7833.field_40716, (be.method_10997().method_8510() + td) * 1.5f); }
            case "awesome_sink" -> { if (group.equals("roller")) around(m, 2.5f, 2.7333333f, 4.6000004f, class_7833.field_40714, -t * 9f); }
            case "smelter" -> { if (group.equals("bracket")) m.method_46416(0, 0, (float) Math.sin(t * 0.08) * 0.35f * M * lvl); }
            case "constructor", "assembler" -> {
                MachineEffects.Rig r = MachineEffects.rigOf(def);
                boolean asm = def.id.equals("assembler");
                float p = be.cycleFraction(td);                     // дробный прогресс цикла
                // pu — один ход штампа вниз и обратно на отрезке цикла 0.5..0.8
                float pu = p > 0.5f && p < 0.8f ? (float) Math.sin(Math.PI * (p - 0.5f) / 0.3f) : 0f;
                switch (group) {
                    case "press" -> m.method_46416(0, -0.6f * M * pu * lvl, 0);
                    case "ram" -> m.method_46416(0, -(asm ? ASM_RAM_DROP : 1.2f) * M * pu * lvl, 0);
                    case "ramrod" -> scaleAround(m, (float) r.cx() * M, 4.5666666f, (float) r.az() * M, 1, 1 + 1.4f * pu * lvl / 1.25f, 1);
                    // The table turns only in the second half of the cycle. (p − 0.5)·2 runs 0..1,
                    // so there is one full turn per cycle at lvl 1. p = 0.75 gives 180°.
                    case "table" -> around(m, (float) r.cx() * M, 0, (float) r.az() * M, class_7833.field_40716, (p > 0.5f ? (p - 0.5f) * 2f : 0f) * 360f * lvl);
                    // руки: плечо поворачивается у основания, предплечье (arm2) — дополнительно в локте на расстоянии l1
                    case "arm1_l", "arm1_r", "arm2_l", "arm2_r" -> {
                        int sx = group.endsWith("_l") ? -1 : 1;             // _l = левая пара
                        float[] a = r.armAngles(p, sx, lvl);
                        float bx = (float) (r.cx() + sx * r.baseDx()) * M, ex = (float) (r.cx() + sx * (r.baseDx() - r.l1())) * M, z = (float) r.az() * M;  // x основания и локтя
                        around(m, bx, 0, z, class_7833.field_40716, a[0]);
                        // arm2 gets the shoulder turn first and then the elbow turn, so the
                        // forearm follows the upper arm.
                        if (group.startsWith("arm2")) around(m, ex, 0, z, class_7833.field_40716, a[1]);   // поворот в локте
                    }
                    default -> { }
                }
            }
            default -> { }
        }
    }

    /** развёртывание портативного бура (подъём верха, сдвиг плеч, выдвижение ног), затем покачивание и вращение бура. */
    private static void portable(String group, class_4587 m, MachineBlockEntity be, float td, float lvl, float t) {
        // With no world, d stays 1 and the drill is drawn fully deployed. Otherwise d is the ticks
        // since formedAt over DEPLOY_TICKS, held to 0..1. 50 ticks in gives d = 0.5.
        float d = 1f;
        if (be.method_10997() != null)
            d = class_3532.method_15363((be.method_10997().method_8510() + td - be.formedAt()) / (float) DEPLOY_TICKS, 0f, 1f);
        // The phases overlap: rise over 0..0.4, slide over 0.3..0.65, legs over 0.55..1 of
        // deployment.
        float rise = smooth(d, 0f, 0.4f);
        float slide = smooth(d, 0.3f, 0.65f);   // 1 = плечи и ноги на месте
        float legs = smooth(d, 0.55f, 1f);
        float dropTop = (1f - rise) * 1.7f;     // насколько верх ещё опущен
        // bob ranges over 0..0.25·lvl, with a period of 2π/0.157 ≈ 40 animation ticks.
        float bob = 0.25f * (0.5f + 0.5f * (float) Math.sin(t * 0.157f)) * lvl;  // покачивание бура при работе
        float cx = 1.5f, cz = 0.5f;
        switch (group) {
            case "top" -> m.method_46416(0, -dropTop * M, 0);
            case "cyl" -> {                                          // цилиндр тянется от верха до бура
                m.method_46416(0, -dropTop * M, 0);
                // len is the gap between the top and the bobbing bell. At full deploy with no bob
                // it is 3.2 − 2.28 = 0.92, giving scale 1. The clamp to 0.02..1.6 keeps the scale
                // nonzero and bounded.
                float len = (3.2f - dropTop) - (2.28f - bob);
                scaleAround(m, cx, 2.1333334f, cz, 1, class_3532.method_15363(len / 0.92f, 0.02f, 1.6f), 1);
            }
            case "bell" -> m.method_46416(0, -bob * M, 0);
            case "leg_l", "leg_r" -> {
                float side = group.endsWith("_l") ? -1 : 1;
                // The offset shrinks from 0.9·M to 0 as slide goes 0→1, mirrored by side.
                m.method_46416(-side * (1f - slide) * 0.9f * M, -dropTop * M, 0);
                // The 0.02 floor keeps the leg scale nonzero before the legs start extending.
                scaleAround(m, (2.25f + side * 1.4f) * M, 2.2f, cz, 1, Math.max(legs, 0.02f), 1);
            }
            case "shoulder_l", "shoulder_r" -> {
                float side = group.endsWith("_l") ? -1 : 1;
                m.method_46416(-side * (1f - slide) * 0.9f * M, -dropTop * M, 0);
            }
            case "drill" -> {           // покачивание и вращение бура
                m.method_46416(0, -bob * M, 0);
                around(m, cx, 0, cz, class_7833.field_40716, t * 14f);
            }
            default -> { }
        }
    }
}
