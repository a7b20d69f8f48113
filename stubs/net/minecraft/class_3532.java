// Stand-in for Minecraft's net.minecraft.util.math.MathHelper (intermediary class_3532).
package net.minecraft;

public final class class_3532 {
    /** wrapDegrees(double): into [-180, 180). */
    public static double method_15338(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    /** clamp(double, double, double) */
    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** clamp(float, float, float) */
    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    /** lerp(float delta, float start, float end) */
    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
