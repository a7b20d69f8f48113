package mashup.power;

import java.util.List;

import net.minecraft.class_2338;
import net.minecraft.class_243;

/**
 * A block entity that owns power links, such as a pole or a machine with a power connection.
 * Every such node takes part in {@link PowerGrid}.
 */
public interface PowerNode {
    /** Positions this node links to. Mutate only on the server. */
    List<class_2338> powerLinks();

    /** Maximum number of power links. */
    int maxPowerLinks();

    /** Whether this node currently takes part in the grid. */
    boolean powerValid();

    /** Connection point in world space. */
    class_243 powerConnector();

    /** Power capacity of this node, MW. */
    double capacityMw();

    /** Power produced by this node, MW. */
    double supplyMw();

    /** Power demanded by this node, MW. */
    double demandMw();

    /** Whether a lever is mounted on this node. */
    default boolean hasLever() { return false; }

    /** True when this node's network has tripped. */
    default boolean tripped() { return false; }

    /** Server-side trip state update. */
    default void setTripped(boolean tripped) { }

    /** Called by the grid during the network update. */
    void setPowerState(boolean connected, boolean powered, double productionMw, double capacityMw, double demandMw, int networkNodes);

    /** Called after the node's links or trip state changed. */
    void powerChanged();
}
