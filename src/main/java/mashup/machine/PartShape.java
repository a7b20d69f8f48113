/*
 * Lists the shapes a machine part can take, each pairing a lowercase id, returned by method_15434,
 * with a voxel shape; byName looks a shape up by that id.
 */
package mashup.machine;

import net.minecraft.class_2248;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_3542;

/**
 * Форма части многоблочной машины и её коллизия.
 */
public enum PartShape implements class_3542 {
    NONE("none", class_259.method_1073()),
    FULL("full", class_259.method_1077()),
    /**
     * A centered column 6 units wide: x and z run from 5 to 11 out of 16.
     */
    POST("post", class_2248.method_9541(5.0, 0.0, 5.0, 11.0, 16.0, 11.0)),
    BOTTOM("bottom", class_2248.method_9541(0.0, 0.0, 0.0, 16.0, 8.0, 16.0)),
    TOP("top", class_2248.method_9541(0.0, 8.0, 0.0, 16.0, 16.0, 16.0));

    private final String id;
    public final class_265 voxel;

    PartShape(String id, class_265 voxel) {
        this.id = id;
        this.voxel = voxel;
    }

    @Override
    public String method_15434() {
        return id;
    }

    public static PartShape byName(String id) {
        for (PartShape s : values()) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        // Unknown ids throw rather than falling back to a default, unlike MachineStatus.byName.
        throw new IllegalArgumentException("Неизвестная форма: " + id);
    }
}
