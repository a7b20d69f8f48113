package mashup.belt;

import net.minecraft.class_3542;

/** What path a belt cell follows. */
public enum BeltShape implements class_3542 {
    STRAIGHT("straight"),
    ASCENDING("ascending"),
    DESCENDING("descending"),
    CURVE_LEFT("curve_left"),
    CURVE_RIGHT("curve_right");

    private final String name;

    BeltShape(String name) {
        this.name = name;
    }

    @Override
    public String method_15434() {
        return this.name;
    }

    public boolean isCurve() {
        return this == CURVE_LEFT || this == CURVE_RIGHT;
    }

    /** Length of the path through one cell; sloped cells run along the diagonal. */
    public float length() {
        // A curve is a quarter circle of radius 0.5, so 2π·0.5/4 = π/4 ≈ 0.785. A slope climbs one
        // block over one block, so √2 ≈ 1.414.
        return switch (this) {
            case STRAIGHT -> 1.0f;
            case CURVE_LEFT, CURVE_RIGHT -> (float) (Math.PI / 4.0);
            default -> (float) Math.sqrt(2.0);
        };
    }
}
