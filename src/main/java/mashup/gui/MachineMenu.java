package mashup.gui;

import mashup.Progress;
import mashup.Sheets;
import mashup.machine.MachineBlockEntity;
import mashup.machine.MachineDef;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2586;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3915;
import net.minecraft.class_3917;
import net.minecraft.class_3919;

/** Shared machine UI. Layout differs by {@link MachineDef}:
 *  ✓ the crafter shows its input slots + an output slot;
 *  ✓ the portable miner spreads its buffer slots across the top row;
 *  ✓ every other machine shows its buffer slots in a row at 134+.
 *  Buttons: 1 = standby, 2 = grab all, 3 = pick up (portable miner only),
 *  1000+n = clock, 2000+n = crafter recipe.
 *
 *  Slot visibility/interactability follows {@link #slotsEnabled}; when off
 *  every slot is hidden and inert. */
public class MachineMenu extends class_1703 {
    /**
     * Resolves the block entity at the synced position; anything that isn't a MachineBlockEntity
     * gives a menu with a null be.
     */
    public static final class_3917<MachineMenu> TYPE =
            new ExtendedScreenHandlerType<>((id, inv, pos) -> {
                class_2586 be = inv.field_7546.method_37908().method_8321(pos);
                return new MachineMenu(id, inv, (be instanceof MachineBlockEntity m) ? m : null);
            }, class_2338.field_48404);

    public static final int B_STANDBY = 1, B_GRAB_ALL = 2, B_PICK_UP = 3;
    /** 1000+arg → set clock percent; 2000+n → select crafter recipe n. */
    public static final int B_CLOCK = 1000, B_RECIPE = 2000;

    // Larger layout: machine panel left, player inventory boxed top-right.
    public static final int LEFT_W = 290, GAP = 4, INV_W = 172;
    /**
     * 466 px wide: 290 panel + 4 gap + 172 inventory box.
     */
    public static final int FULL_W = LEFT_W + GAP + INV_W, FULL_H = 244;
    public static final int INV_X = LEFT_W + GAP + 5, INV_Y = 30, HOTBAR_Y = 88;
    /**
     * invX(false) equals INV_X (299); the portable miner's narrower panel gives 269.
     */
    public static int invX(boolean portable) { return (portable ? PORTABLE_W : LEFT_W) + GAP + 5; }
    public static final int IN_SLOT_X = 16, IN_SLOT_Y = 84;   // crafter input slots (in the panel)
    public static final int OUT_SLOT_X = 186, OUT_SLOT_Y = 84; // crafter output (right side)

    /** Multi-slot crafter inputs, spread across the left panel width. */
    public static int inSlotX(int i, int n) { return n <= 1 ? IN_SLOT_X : 20 + i * 52; }
    public static final int MINER_SLOT_X = 134, MINER_SLOT_Y = 126; // buffer slot row
    public static final int PORTABLE_W = 260, PORTABLE_H = 170;
    public static final int PORTABLE_SLOT_X = 22, PORTABLE_SLOT_Y = 74;    // buffer slots, top row
    public static final int PORTABLE_FULL_W = PORTABLE_W + GAP + INV_W;

    private final MachineBlockEntity be;
    private final class_3913 delegate;
    /** The unlock mask's low and high 16 bits: a synced value travels as a 16-bit short. */
    private final class_3915 unlockedMask, unlockedMaskHi;
    private final class_1263 output;   // machine buffer
    private final class_1263 input;    // crafter input slots (none otherwise)
    private final MachineDef def;
    public boolean slotsEnabled = true;
    private final int machineSlots, inN;

    public MachineMenu(int id, class_1661 inv, MachineBlockEntity be) {
        super(TYPE, id);
        this.be = be;
        this.def = be != null ? be.def() : MachineDef.MINER;
        // Only a server-side menu with a live block entity binds to the machine's containers.
        // Otherwise local containers of the same size are used, so slot indices match the
        // server's.
        boolean server = be != null && !inv.field_7546.method_37908().field_9236;
        Sheets.MachineSpec spec = def.spec();
        int outN = spec == null ? 0 : spec.bufferSlots();
        boolean crafter = spec != null && spec.type().equals("crafter");
        this.output = server ? be.buffer() : new class_1277(outN);
        this.inN = crafter ? Math.max(1, spec.inputSlots()) : 0;
        this.input = server ? be.input() : new class_1277(inN);
        // The client holds 11 data values. Synced data is matched by index, so be.props() must
        // hold the same count.
        this.delegate = server ? be.props() : new class_3919(MachineBlockEntity.P_COUNT);
        // The machine's values register first, so the unlock mask that follows is data indices 11
        // (low half) and 12 (high half).
        method_17360(delegate);
        // Recipe unlocks are per-player, so they are synced apart from the block entity's data.
        if (server && inv.field_7546 instanceof class_3222 sp) {
            this.unlockedMask = new class_3915() {
                @Override public int method_17407() { return unlockedMaskFor(sp) & 0xFFFF; }
                // Writes are ignored; every read recomputes the mask from the player's progress.
                @Override public void method_17404(int v) { }
            };
            this.unlockedMaskHi = new class_3915() {
                @Override public int method_17407() { return unlockedMaskFor(sp) >>> 16; }
                @Override public void method_17404(int v) { }
            };
        } else {
            // Client side: plain values that receive the synced halves.
            this.unlockedMask = class_3915.method_17403();
            this.unlockedMaskHi = class_3915.method_17403();
        }
        method_17362(unlockedMask);
        method_17362(unlockedMaskHi);

        if (crafter) {
            for (int i = 0; i < inN; i++) {
                final int slot = i;
                // An input slot takes only what the selected recipe wants in that position; with
                // no recipe it takes nothing.
                method_7621(new ToggledSlot(input, i, inSlotX(i, inN), IN_SLOT_Y) {
                    @Override public boolean method_7680(class_1799 s) { return acceptsInput(slot, s); }
                });
            }
            // Output is buffer slot 0 and is take-only.
            method_7621(new ToggledSlot(output, 0, OUT_SLOT_X, OUT_SLOT_Y) {
                @Override public boolean method_7680(class_1799 s) { return false; }
            });
        } else if (def == MachineDef.PORTABLE_MINER) {
            for (int i = 0; i < outN; i++) {
                method_7621(new ToggledSlot(output, i, PORTABLE_SLOT_X + i * 20, PORTABLE_SLOT_Y) {
                    @Override public boolean method_7680(class_1799 s) { return false; }
                });
            }
        } else {
            for (int i = 0; i < outN; i++) {
                method_7621(new ToggledSlot(output, i, MINER_SLOT_X + i * 20, MINER_SLOT_Y) {
                    @Override public boolean method_7680(class_1799 s) { return false; }
                });
            }
        }
        // Everything added so far belongs to the machine; the 36 player slots follow. Quick-move
        // splits on this boundary.
        machineSlots = this.field_7761.size();

        int ix = invX(def == MachineDef.PORTABLE_MINER);
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                method_7621(new ToggledSlot(inv, c + r * 9 + 9, ix + c * 18, INV_Y + r * 18));
        // Hotbar at y 88, 4 px below the end of the third row (66 + 18 = 84).
        for (int c = 0; c < 9; c++)
            method_7621(new ToggledSlot(inv, c, ix + c * 18, HOTBAR_Y));
    }

    /** Slot whose visibility tracks {@link #slotsEnabled}. */
    private class ToggledSlot extends class_1735 {
        ToggledSlot(class_1263 c, int i, int x, int y) { super(c, i, x, y); }
        @Override public boolean method_7682() { return slotsEnabled; }
    }

    /** Live input-slot count (0 unless the machine is a crafter). */
    public int inputSlots() { return inN; }

    public static int unlockedMaskFor(class_3222 player) {
        Progress pr = Progress.get(player.method_51469());
        int mask = 0;
        for (Sheets.Recipe r : Sheets.RECIPES) {
            // Bit n is set when the recipe with index n is unlocked.
            if (pr.recipeUnlocked(player.method_5667(), r)) mask |= (1 << r.index());
        }
        return mask;
    }

    public boolean recipeUnlocked(int recipe) {
        // Indices 0–30 only; bit 31 is the int's sign bit. Each half arrives as a sign-extended short.
        int mask = (unlockedMask.method_17407() & 0xFFFF) | (unlockedMaskHi.method_17407() & 0xFFFF) << 16;
        return recipe >= 0 && recipe < 31 && (mask & (1 << recipe)) != 0;
    }

    public MachineBlockEntity be() { return be; }
    public MachineDef def() { return def; }
    public int prop(int i) { return delegate.method_17390(i); }
    public boolean isCrafter() { Sheets.MachineSpec s = def.spec(); return s != null && s.type().equals("crafter"); }
    public Sheets.Recipe recipe() {
        // Data value 4 holds the selected recipe index; anything outside the list, e.g. -1, means
        // none.
        int i = prop(MachineBlockEntity.P_RECIPE); return (i >= 0 && i < Sheets.RECIPES.size()) ? Sheets.RECIPES.get(i) : null; }

    private boolean acceptsInput(int slot, class_1799 s) {
        Sheets.Recipe r = recipe();
        // Slots past the recipe's input count accept nothing.
        return r != null && slot < r.inputs().size() && Sheets.matches(r.inputs().get(slot).item(), s);
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        // Buttons act only on the server, and never on a removed machine.
        if (be == null || be.method_11015() || player.method_37908().field_9236) return false;
        if (id == B_STANDBY) { be.setStandby(!be.standby()); }
        else if (id == B_GRAB_ALL) {
            be.grabAll(player);
        } else if (id == B_PICK_UP) {
            if (def != MachineDef.PORTABLE_MINER) return false;  // id 3 is portable-only
            // The item is given before the block is broken without drops, so exactly one portable
            // miner comes back. The screen then closes because the block is gone.
            player.method_31548().method_7398(new class_1799(def.item));
            player.method_37908().method_22352(be.method_11016(), false);
            if (player instanceof class_3222 sp) sp.method_7346();
        } else if (id > B_CLOCK && id <= B_CLOCK + 100 && def != MachineDef.PORTABLE_MINER) {
            be.setClock(id - B_CLOCK);   // the portable miner's clock can't be changed
        } else if (id >= B_RECIPE && id < B_RECIPE + 1000 && isCrafter()) {
            int ri = id - B_RECIPE;
            if (ri < 0 || ri >= Sheets.RECIPES.size()) return false;
            // Recipe index and unlock are checked again against the player's own progress, not the
            // synced mask.
            if (!(player instanceof class_3222 sp)
                    || !Progress.get(sp.method_51469()).recipeUnlocked(sp.method_5667(), Sheets.RECIPES.get(ri))) return false;
            return be.selectRecipe(ri, player);
        } else return false;
        // Branches that don't return count as handled.
        return true;
    }

    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = this.field_7761.get(index);
        // Returning empty ends the shift-click.
        if (slot == null || !slot.method_7681()) return class_1799.field_8037;
        class_1799 s = slot.method_7677(), out = s.method_7972();
        if (index < machineSlots) {     // machine -> player inventory
            // Machine → player: searched from the last slot back, so the hotbar fills first.
            if (!method_7616(s, machineSlots, this.field_7761.size(), true)) return class_1799.field_8037;
        } else {                        // player inventory -> matching crafter input slot
            // Only a crafter with a recipe that has a slot for this item accepts shift-clicks.
            // Input n is menu index n because inputs were added first.
            if (!isCrafter() || recipe() == null || recipe().slotFor(s) < 0) return class_1799.field_8037;
            int want = recipe().slotFor(s);
            if (!method_7616(s, want, want + 1, false)) return class_1799.field_8037;
        }
        // A drained slot is cleared; otherwise it is flagged as changed.
        if (s.method_7960()) slot.method_53512(class_1799.field_8037); else slot.method_7668();
        return out;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Same world, not removed, and within 24 blocks (576 squared).
        return be != null && !be.method_11015() && player.method_37908() == be.method_10997()
                && player.method_5707(class_243.method_24953(be.method_11016())) <= 24 * 24;
    }
}
