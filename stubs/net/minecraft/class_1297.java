// Stand-in for Minecraft's net.minecraft.entity.Entity (intermediary class_1297).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class class_1297 {
    /** A sound this entity played (recorded, not played). */
    public record PlayedSound(class_3414 sound, float volume, float pitch) { }

    public final List<PlayedSound> sounds = new ArrayList<>();

    private final class_1937 world;
    private final UUID uuid;
    private double x, y, z;
    private float yaw, pitch;
    private boolean sneaking;

    public class_1297(class_1937 world, UUID uuid) {
        this.world = world;
        this.uuid = uuid;
    }

    public class_1937 method_37908() { return world; }

    public UUID method_5667() { return uuid; }

    // ---- position and rotation ----
    public double method_23317() { return x; }
    public double getY() { return y; }
    public double method_23321() { return z; }
    public class_243 getPos() { return new class_243(x, y, z); }

    public void setPosition(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public void method_36456(float yaw) { this.yaw = yaw; }
    public void setPitch(float pitch) { this.pitch = Math.max(-90f, Math.min(90f, pitch)); }

    /** Host: turn the eyes to face a point (yaw 0 = +Z, 90 = -X; pitch positive = down). */
    public void lookAt(double tx, double ty, double tz) {
        class_243 eye = method_33571();
        double dx = tx - eye.field_1352, dy = ty - eye.field_1351, dz = tz - eye.field_1350;
        double h = Math.sqrt(dx * dx + dz * dz);
        method_36456((float) Math.toDegrees(Math.atan2(-dx, dz)));
        setPitch((float) Math.toDegrees(-Math.atan2(dy, h)));
    }

    /** Eye height above the feet; 0 for a plain entity. */
    public double getEyeHeight() { return 0; }

    public class_243 method_33571() { return new class_243(x, y + getEyeHeight(), z); }

    /**
     * Ignores tickDelta and gives the current eye position; Minecraft's Entity interpolates
     * between the previous and current positions.
     */
    public class_243 method_5836(float tickDelta) { return method_33571(); }

    /** Unit look vector from yaw and pitch. */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored here too, where Minecraft interpolates pitch and yaw.
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        double cp = Math.cos(p);
        return new class_243(Math.sin(w) * cp, -Math.sin(p), Math.cos(w) * cp);
    }

    /** South for yaw 0, west for 90, north for 180, east for 270. */
    public class_2350 method_5735() { return class_2350.fromRotation(yaw); }

    public class_2338 method_24515() { return class_2338.method_49638(getPos()); }

    public int method_31478() { return (int) Math.floor(y); }

    public double method_5649(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 v) { return method_5649(v.field_1352, v.field_1351, v.field_1350); }

    // ---- state ----
    public boolean method_5715() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public boolean method_7325() { return false; }

    /** Block raycast from the eyes along the look vector. */
    public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
        class_243 from = method_5836(tickDelta);
        class_243 to = from.method_1019(method_5828(tickDelta).method_1021(maxDistance));
        return world.raycastBlocks(from, to, includeFluids);
    }

    /** playSound: recorded and printed, not played. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        // Minecraft's Entity plays the sound through the world unless the entity is silent.
        System.out.println(String.format(java.util.Locale.ROOT, "[sound] %s volume %.2f pitch %.2f", sound, volume, pitch));
        sounds.add(new PlayedSound(sound, volume, pitch));
    }

    /** Host: one game tick. */
    public void tick() { }
}
