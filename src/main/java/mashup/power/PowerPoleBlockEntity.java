/*
 * Holds the grid data for one pole: up to four linked positions and a tripped flag, both saved to
 * NBT and synced to clients. Placing it in a world registers its position with PowerGrid, and
 * marking it removed unregisters it. The pole neither produces, stores nor consumes power and
 * ignores the grid-state report, so it acts only as a relay with a lever. When the grid reports a
 * change, the entity marks itself dirty and the server triggers a block update so clients receive
 * the new data.
 */
package mashup.power;

import java.util.ArrayList;
import java.util.List;

import mashup.MashupMod;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_7225;

/** A transmission pole's power-node block entity (lives on the bottom block of the pole). */
public class PowerPoleBlockEntity extends class_2586 implements PowerNode {

    public static final int MAX_LINKS = 4;

    /**
     * Returned directly by powerLinks(), so the grid's edits and NBT reads go straight into this
     * list.
     */
    private final List<class_2338> links = new ArrayList<>();
    private boolean tripped;

    public PowerPoleBlockEntity(class_2338 pos, class_2680 state) {
        super(MashupMod.POWER_POLE_BE, pos, state);
    }

    @Override
    public List<class_2338> powerLinks() {
        return links;
    }

    @Override
    public int maxPowerLinks() {
        return MAX_LINKS;
    }

    @Override
    public boolean powerValid() {
        // Becomes false once the block entity is marked removed, so the grid can skip a pole that
        // is gone.
        return !method_11015();
    }

    @Override
    public class_243 powerConnector() {
        // Bottom block centre (y + 0.5) plus 3.05 puts the wire point at y + 3.55, just under the
        // 3.75-block top.
        return class_243.method_24953(field_11867).method_1031(0, 3.05, 0);
    }

    @Override
    public double supplyMw() {
        // The pole supplies, stores and draws nothing; it only passes power along its links.
        return 0;
    }

    @Override
    public double capacityMw() {
        return 0;
    }

    @Override
    public double demandMw() {
        return 0;
    }

    @Override
    public boolean hasLever() {
        return true;
    }

    @Override
    public boolean tripped() {
        return tripped;
    }

    @Override
    public void setTripped(boolean t) {
        this.tripped = t;
    }

    @Override
    public void setPowerState(boolean connected, boolean powered, double production, double capacity, double demand,
                              int nodes) {
    }

    @Override
    public void powerChanged() {
        method_5431();
        // The block update uses flags 3 and the same state as both old and new, so clients are
        // told to resend the entity data without any block changing.
        if (field_11863 != null && !field_11863.field_9236) {
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
        }
    }

    @Override
    public void method_31662(class_1937 world) {
        super.method_31662(world);
        // Registering only after the world is set gives PowerGrid a world to file the position
        // under.
        if (world != null) PowerGrid.register(world, field_11867);
    }

    @Override
    public void method_11012() {
        // Unregisters before the parent marks the entity removed, while the world reference is
        // still set.
        if (field_11863 != null) PowerGrid.unregister(field_11863, field_11867);
        super.method_11012();
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11007(nbt, lookup);
        // The links and the tripped flag are the only saved state; the zero power values are never
        // stored.
        PowerGrid.writeLinks(nbt, links);
        nbt.method_10556("tripped", tripped);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11014(nbt, lookup);
        PowerGrid.readLinks(nbt, links);
        tripped = nbt.method_10577("tripped");
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    public class_2487 method_16887(class_7225.class_7874 lookup) {
        // Client chunk data carries the same full NBT as a save, so links and tripped reach
        // clients on load as well.
        return method_38244(lookup);
    }
}
