// Stand-in for Minecraft's net.minecraft.client.render.Camera (intermediary class_4184).
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The view: position and yaw/pitch (degrees, as the player's), set by the host each frame. */
public class class_4184 {
    private class_243 pos = class_243.ZERO;
    private float yaw;
    private float pitch;
    private final Quaternionf rotation = new Quaternionf();

    /** Places the camera (first person: at the player's eyes). */
    public void update(class_243 pos, float yaw, float pitch) {
        // Set as given; the game's Camera.update works these out from the focused entity and the
        // tick delta.
        this.pos = pos;
        this.yaw = yaw;
        this.pitch = pitch;
        // Turn so that the camera's -Z axis looks along the view direction (Y up).
        rotation.rotationYXZ((float) Math.PI - (float) Math.toRadians(yaw), -(float) Math.toRadians(pitch), 0);
    }

    /** getPos */
    public class_243 method_19326() { return pos; }

    /** getRotation */
    public Quaternionf method_23767() { return rotation; }

    /** The unit view direction (yaw 0 looks to +Z, pitch 90 looks down). */
    public Vector3f getLookVector() {
        double y = Math.toRadians(yaw), p = Math.toRadians(pitch);
        return new Vector3f((float) (-Math.sin(y) * Math.cos(p)), (float) -Math.sin(p), (float) (Math.cos(y) * Math.cos(p)));
    }
}
