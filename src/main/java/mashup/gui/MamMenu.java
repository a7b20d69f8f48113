/*
 * Shows one player's research tree at a formed MAM controller and lets that player start a node.
 * On the server it reads the player's progress, writes each node's state and the current
 * research's remaining and total ticks into synced properties, and repeats this before every sync
 * pass. The client only reads those properties back. A button click carries the index of the node
 * to start.
 */
package mashup.gui;

import java.util.Set;

import mashup.Progress;
import mashup.machine.MachineControllerBlock;
import mashup.machine.MachineDef;
import mashup.research.Research;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3915;
import net.minecraft.class_3917;

/** MAM research menu: live per-node research state plus the current research's
 *  remaining and total ticks. State encoded per node via synced data:
 *  0 not researched, 1 researched, 2 in progress. */
public class MamMenu extends class_1703 {
    public static final class_3917<MamMenu> TYPE =
            new ExtendedScreenHandlerType<>((id, inv, pos) -> new MamMenu(id, inv, pos), class_2338.field_48404);

    private final class_2338 pos;
    private final class_1657 player;
    /**
     * One synced property per research node, indexed by the node's own index; on the client these
     * hold only what the server sent.
     */
    private final class_3915[] state = new class_3915[Research.NODES.size()];
    /**
     * Tick counts are split into 15-bit halves so each part stays non-negative inside a 16-bit
     * synced value; together the halves cover values below 2^30.
     */
    private final class_3915 leftLo = class_3915.method_17403(), leftHi = class_3915.method_17403();
    private final class_3915 totalLo = class_3915.method_17403(), totalHi = class_3915.method_17403();

    public MamMenu(int id, class_1661 inv, class_2338 pos) {
        super(TYPE, id);
        this.pos = pos;
        this.player = inv.field_7546;
        for (int i = 0; i < state.length; i++) {
            state[i] = class_3915.method_17403();
            method_17362(state[i]);
        }
        method_17362(leftLo); method_17362(leftHi); method_17362(totalLo); method_17362(totalHi);
        refresh();
    }

    private void refresh() {
        // Only a server player has progress to read; on the client this returns at once and the
        // values arrive through syncing.
        if (!(player instanceof class_3222 sp)) return;
        Progress pr = Progress.get(sp.method_51469());
        Set<String> done = pr.researchedOf(sp.method_5667());
        String cur = pr.researching.get(sp.method_5667());
        for (Research.Node n : Research.NODES)
            state[n.index()].method_17404(n.id().equals(cur) ? 2 : done.contains(n.id()) ? 1 : 0);
        // A missing end time counts as 0, so the difference goes negative and is clamped to 0, the
        // same as a research that has already run out.
        long left = cur == null ? 0 : Math.max(0,
                pr.researchEnd.getOrDefault(sp.method_5667(), 0L) - sp.method_51469().method_8510());
        long total = cur == null ? 0 : Research.BY_ID.get(cur) != null
                ? Research.BY_ID.get(cur).seconds() * 20L : 0;
        // Example: 40000 ticks splits into low 40000 & 0x7FFF = 7232 and high 40000 >> 15 = 1, and
        // ticksLeft rebuilds 7232 | 1 << 15 = 40000.
        leftLo.method_17404((int) (left & 0x7FFF)); leftHi.method_17404((int) ((left >> 15) & 0x7FFF));
        totalLo.method_17404((int) (total & 0x7FFF)); totalHi.method_17404((int) ((total >> 15) & 0x7FFF));
    }

    @Override
    public void method_7623() { refresh(); super.method_7623(); }

    public int state(int i) { return (i >= 0 && i < state.length) ? state[i].method_17407() : 0; }

    /** Ticks left + total ticks of the current research (15-bit lo + 15-bit hi). */
    public int ticksLeft() { return (leftLo.method_17407() & 0x7FFF) | ((leftHi.method_17407() & 0x7FFF) << 15); }
    public int ticksTotal() { return (totalLo.method_17407() & 0x7FFF) | ((totalHi.method_17407() & 0x7FFF) << 15); }
    public boolean busy() { for (class_3915 d : state) if (d.method_17407() == 2) return true; return false; }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        if (!(player instanceof class_3222 sp) || id < 0 || id >= Research.NODES.size()) return false;
        // The button id is the node index. A non-null reply from Research.start is the refusal
        // reason and is shown to the player; success refreshes at once so the new in-progress
        // state goes out.
        class_2561 why = Research.start(sp, Research.NODES.get(id));
        if (why != null) { sp.method_7353(why, true); return false; }
        refresh();
        return true;
    }

    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }

    @Override
    public boolean method_7597(class_1657 player) {
        class_2680 st = player.method_37908().method_8320(pos);
        // The menu stays open only while the block at pos is still a formed MAM controller and the
        // player is within 24 blocks of its centre (squared distance 576).
        return st.method_26204() instanceof MachineControllerBlock c && c.def() == MachineDef.MAM
                && st.method_11654(MachineControllerBlock.FORMED)
                && player.method_5707(class_243.method_24953(pos)) <= 24 * 24;
    }
}
