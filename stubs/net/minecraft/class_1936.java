// Stand-in for Minecraft's net.minecraft.world.WorldAccess (intermediary class_1936).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public interface class_1936 extends class_4538, class_1945 {
    /** playSound(except, pos, sound, category, volume, pitch): recorded, not played */
    void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch);

    /** addParticle: recorded, not shown */
    void method_8406(class_2394 particle, double x, double y, double z, double vx, double vy, double vz);

    /** getRandom */
    class_5819 method_8409();

    /** getServer (null on a client world) */
    MinecraftServer method_8503();
}
