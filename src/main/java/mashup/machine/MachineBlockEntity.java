package mashup.machine;

import java.util.ArrayList;
import java.util.List;

import mashup.MashupMod;
import mashup.Progress;
import mashup.Sheets;
import mashup.build.Spill;
import mashup.hub.Freighter;
import mashup.power.Fuel;
import mashup.power.PowerGrid;
import mashup.power.PowerNode;

import net.fabricmc.fabric.api.transfer.v1.item.InventoryStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.CombinedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.base.FilteringStorage;
import net.minecraft.class_1262;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2371;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_3913;
import net.minecraft.class_7225;
import net.minecraft.class_7923;

/** The "brain" block of a formed build: process state, buffers, input items and the clock.
 *  The controller block itself is just a shell, the build lives and works here. */
public class MachineBlockEntity extends class_2586 implements PowerNode {
    /** A build reads as "working" this many ticks after its last output, so short gaps between
     *  items don't flicker the animation off and on. */
    static final long WORKING_WINDOW = 40;
    /** Productivity is averaged over up to this many ticks. */
    static final int PRODUCTIVITY_WINDOW = 600;

    private MachineStatus status = MachineStatus.NO_POWER;

    /** Holds everything the process produces. Read-only from the outside. */
    private final class_1277 buffer;
    /** Player-deposited machine inputs. Read-write from the outside. */
    private final class_1277 input;

    /** Miner: items-equivalent accumulated. Crafter: ticks of the current craft done, scaled by the clock. */
    private double progress;
    /**
     * True from the moment inputs are taken until the output enters the buffer.
     */
    private boolean crafting;

    /** Game time of the last output; starts in the past. */
    private long lastProduced = -1000;

    /** The selected recipe's index in Sheets.RECIPES, -1 while none is selected. */
    private int recipeIndex = -1;

    /** Throughput dial in percent, 1..100; scales the rate and the power draw. */
    private int clock = 100;
    /** Player-set pause: the machine does no work while it is on. */
    private boolean standby;
    /** Ticks the machine still counts as running after its last active tick. */
    private int powerHold;
    private static final int POWER_HOLD = 10;
    /** Percent, 0..100: running average of active ticks over up to PRODUCTIVITY_WINDOW ticks. Saved to NBT. */
    private double productivity;
    private int productivityTicks;

    // Power links: the BE owns the list, the grid reconciles it.
    private final List<class_2338> powerLinks = new ArrayList<>();
    // Warehouse membership: the hub controller this one supplies from, if any. Saved with the BE.
    private class_2338 hubGroup;

    // Power state the grid hands down each scan.
    private boolean gridConnected;
    /**
     * Starts powered until the grid's first scan hands down real state.
     */
    private boolean gridPowered = true;
    private boolean tripped;
    private double gridProduction;
    private double gridCapacity;
    private double gridDemand;
    private int gridNodes;
    private int burnLeft, burnTotal; // generator burn bookkeeping

    /** Set when the process did work this server tick. */
    private boolean active;

    /** Game time the build last formed. -100000 means "long ago". */
    private long formedAt = -100000;

    // Monotonic animation time, zeroed when the build breaks so a fresh build always assembles.
    // level eases between idle and working so parts slow down and stop gradually instead of snapping.
    private float animTime, prevAnimTime, level, prevLevel;

    /**
     * Every index below P_COUNT needs a case in the props switch; an unhandled index reads 0.
     */
    public static final int P_STATUS = 0, P_RATE_X100 = 1, P_BUFFER_USED = 2, P_BUFFER_CAP = 3, P_RECIPE = 4,
        P_CLOCK = 5, P_STANDBY = 6, P_PROGRESS = 7, /** Progress in ‰ (0..1000). */
        P_PRODUCTIVITY = 8, // percent
        P_POWER_X100 = 9, // power draw in hundredths of a MW
        P_READY = 10, // always 1
        P_COUNT = 11;

    public MachineBlockEntity(class_2338 pos, class_2680 state) {
        super(MashupMod.MACHINE_BE, pos, state);
        Sheets.MachineSpec spec = ((MachineControllerBlock) state.method_26204()).def().spec();
        // Without a spec both inventories have zero slots.
        buffer = new class_1277(spec == null ? 0 : spec.bufferSlots());
        // Crafters get at least one input slot, generators and sinks exactly one, and other types
        // none.
        input = new class_1277(spec != null && spec.type().equals("crafter") ? Math.max(1, spec.inputSlots())
            : spec != null && (spec.type().equals("generator") || spec.type().equals("sink")) ? 1 : 0);
        // Any inventory change marks the block entity dirty so it gets saved.
        buffer.method_5489(inv -> method_5431());
        input.method_5489(inv -> method_5431());
    }

    // Read-only properties for the screen, indexed by the P_ constants.
    private final class_3913 props = new class_3913() {
        @Override public int method_17390(int i) {
            return switch (i) {
                case P_STATUS -> status.ordinal();
                case P_RATE_X100 -> (int) Math.round(ratePerSecond() * 100);
                case P_BUFFER_USED -> {
                    int n = 0;
                    for (int k = 0; k < buffer.method_5439(); k++) n += buffer.method_5438(k).method_7947();
                    yield n;
                }
                // Capacity assumes 64 items per slot.
                case P_BUFFER_CAP -> buffer.method_5439() * 64;
                case P_RECIPE -> recipeIndex;
                case P_CLOCK -> clock;
                case P_STANDBY -> standby ? 1 : 0;
                case P_PROGRESS -> progressPermille();
                case P_PRODUCTIVITY -> (int) Math.round(productivity);
                case P_POWER_X100 -> (int) Math.round(consumptionMw() * 100);
                case P_READY -> 1;
                default -> 0;
            };
        }
        // Values are read-only; writes from the screen are ignored.
        @Override public void method_17391(int i, int v) {}
        @Override public int method_17389() { return P_COUNT; }
    };
    private boolean shipVisible;

    public class_3913 props() { return props; }
    public class_1277 buffer() { return buffer; }
    public class_1277 input() { return input; }

    public MachineDef def() { return ((MachineControllerBlock) method_11010().method_26204()).def(); }
    public Sheets.MachineSpec spec() { return def().spec(); }
    public boolean isCrafter() { var s = spec(); return s != null && s.type().equals("crafter"); }
    public boolean isSink() { var s = spec(); return s != null && s.type().equals("sink"); }
    // Sink rate in points per minute, smoothed over recent ticks.
    public int sinkRate() { return (int) Math.round(sinkRate); }
    /**
     * A shipLaunch of -1 means no departure is under way.
     */
    private long shipLaunch = -1, shipLand;
    private double sinkRate;

    public boolean shipVisible() { return shipVisible; }
    public long shipLaunch() { return shipLaunch; }
    public long shipLand() { return shipLand; }

    public void shipReveal(long now) {
        shipVisible = true;
        shipLaunch = -1;
        shipLand = now;
        shipChanged();
    }

    /** Starts a departure now; the landing is scheduled shortly before the return time. */
    public void shipDepart(long now, long returnTicks) {
        shipLaunch = now;
        // Landing is 200 ticks before the return time but never sooner than 180 ticks after
        // launch. With returnTicks 1200 it lands at now+1000; with returnTicks 300 the first term
        // wins and it lands at now+180.
        shipLand = Math.max(now + Freighter.LAUNCH_TICKS + 20, now + returnTicks - Freighter.LAND_TICKS);
        shipChanged();
    }

    private void shipChanged() {
        method_5431();
        if (field_11863 != null && !field_11863.field_9236)
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
    }

    private final ArrayList<Integer> sinkHistory = new ArrayList<>();
    /** Samples kept for the sink rate history, one every SINK_SAMPLE_TICKS ticks. */
    public static final int SINK_SAMPLES = 60;
    public static final int SINK_SAMPLE_TICKS = 100;
    /** Appends the current sink rate to the history, keeping the last SINK_SAMPLES samples. */
    public void sampleSinkHistory() {
        // The oldest samples are dropped from the front once the list exceeds SINK_SAMPLES.
        sinkHistory.add(sinkRate());
        while (sinkHistory.size() > SINK_SAMPLES) sinkHistory.remove(0);
        method_5431();
        if (field_11863 != null && !field_11863.field_9236)
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 2);
    }
    public int[] sinkHistory() { return sinkHistory.stream().mapToInt(Integer::intValue).toArray(); }
    public boolean isStorage() { var s = spec(); return s != null && s.type().equals("storage"); }

    public MachineStatus status() { return status; }

    public void markFormed() {
        if (field_11863 != null) formedAt = field_11863.method_8510();
        sync();
    }
    public long formedAt() { return formedAt; }
    /** Marks the BE dirty and pushes it to clients. */
    public void sync() {
        method_5431();
        if (field_11863 != null && !field_11863.field_9236)
            field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
    }

    public float animTime(float td) { return class_3532.method_16439(td, prevAnimTime, animTime); }
    public float level(float td) { return class_3532.method_16439(td, prevLevel, level); }
    /** 0..1 through the current recipe's cycle, derived from animTime so it stays in phase with the
     *  running animations and freezes with them. */
    public float cycleFraction(float td) {
        Sheets.Recipe r = recipe();
        float period = r == null ? 80f : (float) (r.seconds() * 20);
        // animTime advances clock/100 per working tick, the same rate crafter progress gains, so
        // the period is the recipe length in those units. It falls back to 80 without a recipe.
        return (animTime(td) % period) / period;
    }

    /** Client tick: advances animation time while working, eases the working level and runs
     *  MachineEffects. */
    public static void clientTick(class_1937 world, class_2338 pos, class_2680 state, MachineBlockEntity be) {
        // An unformed build zeroes its animation so the next formation starts from the beginning.
        if (!state.method_11654(MachineControllerBlock.FORMED)) {
            be.prevLevel = be.level = 0;
            be.prevAnimTime = be.animTime = 0;
            return;
        }
        be.prevAnimTime = be.animTime;
        be.prevLevel = be.level;
        boolean working = be.status == MachineStatus.WORKING && !be.standby;
        // Clock drives animation speed.
        be.animTime += working ? be.clock / 100f : 0;
        // The level moves at most 1/30 per tick, so a full ease from idle to working takes 30
        // ticks.
        be.level += Math.max(-1 / 30f, Math.min(1 / 30f, (working ? 1 : 0) - be.level));
        MachineEffects.tick(world, pos, state.method_11654(MachineControllerBlock.FACING), be, working);
    }

    public void setStatus(MachineStatus s) {
        if (s == status) return;
        status = s;
        method_5431();
        if (field_11863 != null) field_11863.method_8413(field_11867, method_11010(), method_11010(), 3);
    }

    // --- item access for the facets and input field ---

    public Storage<ItemVariant> outputStorage() {
        // Outside access to the buffer is extract-only.
        return FilteringStorage.extractOnlyOf(InventoryStorage.of(buffer, null));
    }

    public Storage<ItemVariant> inputStorage() {
        // Storage machines keep their items in the buffer and accept inserts only.
        if (isStorage()) return FilteringStorage.insertOnlyOf(InventoryStorage.of(buffer, null));
        if (isSink()) return new FilteringStorage<>(InventoryStorage.of(input, null)) {
            // A sink accepts only items that score points, and nothing can be pulled back out.
            protected boolean canInsert(ItemVariant v) { return Sinks.points(v.getItem()) > 0; }
            protected boolean canExtract(ItemVariant v) { return false; }
        };
        InventoryStorage inv = InventoryStorage.of(input, null);
        List<Storage<ItemVariant>> slots = new ArrayList<>();
        for (int i = 0; i < input.method_5439(); i++) {
            // Per-slot item filter: slot i takes only what the selected recipe lists in position i.
            final int slot = i;
            slots.add(new FilteringStorage<>(inv.getSlot(i)) {
                protected boolean canInsert(ItemVariant v) { return acceptsInput(slot, v.getItem()); }
                protected boolean canExtract(ItemVariant v) { return false; }
            });
        }
        return new CombinedStorage<>(slots);
    }

    public boolean acceptsInput(int slot, class_1792 item) {
        // Fuel machines take any fuel in slot 0 regardless of recipe.
        var sp = spec();
        // Generators take fuel in slot 0 only; recipe filters don't apply.
        if (sp != null && sp.type().equals("generator")) return slot == 0 && acceptsInput(item);
        Sheets.Recipe r = recipe();
        return r != null && slot < r.inputs().size()
            && Sheets.matches(r.inputs().get(slot).item(), new class_1799(item));
    }

    /** Whether any input slot here wants this item. */
    public boolean acceptsInput(class_1792 item) {
        var sp = spec();
        if (sp != null && sp.type().equals("generator")) return Fuel.isFuel(item);
        Sheets.Recipe r = recipe();
        return r != null && r.matchesInput(new class_1799(item));
    }

    public int clock() { return clock; }
    public boolean standby() { return standby; }
    // Crafter recipe selection (-1 = none). Swapping recipes gives back whatever the old recipe had
    // consumed or buffered and clears the craft.
    public int recipeIndex() { return recipeIndex; }
    public boolean crafting() { return crafting; }

    public Sheets.Recipe recipe() {
        if (recipeIndex < 0 || recipeIndex >= Sheets.RECIPES.size()) return null;
        Sheets.Recipe r = Sheets.RECIPES.get(recipeIndex);
        // A recipe belonging to another machine resolves to null, so stale or foreign indices
        // select nothing.
        return r.machine().equals(def().id) ? r : null; // machine-type safety for packet data
    }

    public boolean selectRecipe(int index, class_1657 player) {
        // Reselecting the current recipe returns false and gives nothing back.
        if (index < 0 || index >= Sheets.RECIPES.size()
            || !Sheets.RECIPES.get(index).machine().equals(def().id) || index == recipeIndex) return false;
        Sheets.Recipe old = recipe();
        giveBack(input, player);
        giveBack(buffer, player);
        // Inputs a running craft had already consumed are returned as fresh stacks of the recipe's
        // counts.
        if (crafting && old != null) for (int i = 0; i < old.inputs().size(); i++)
            player.method_31548().method_7398(new class_1799(old.inputIcon(i), old.inputs().get(i).count()));
        crafting = false;
        progress = 0;
        recipeIndex = index;
        sync();
        return true;
    }

    /**
     * Clamped to 1..100. At 0, crafter progress and animation would never advance.
     */
    public void setClock(int percent) { clock = Math.max(1, Math.min(100, percent)); sync(); }
    public void setStandby(boolean on) { standby = on; sync(); }

    /** Gives every buffered item to the player; returns how many were taken. */
    public int grabAll(class_1657 player) {
        return giveBack(buffer, player);
    }
    private static int giveBack(class_1277 inv, class_1657 player) {
        int n = 0;
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 st = inv.method_5438(i);
            if (!st.method_7960()) {
                // Counted before the stack goes to the player, because inserting it may shrink it.
                n += st.method_7947();
                inv.method_5447(i, class_1799.field_8037);
                player.method_31548().method_7398(st);
            }
        }
        return n;
    }

    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, MachineBlockEntity be) {
        if (!state.method_11654(MachineControllerBlock.FORMED)) return;
        Sheets.MachineSpec spec = be.def().spec();
        if (spec == null) return;
        // Cleared before each tick so only the tick handler that ran can set it.
        be.active = false;
        boolean working = switch (spec.type()) {
            case "miner" -> be.tickMiner(world, pos, spec);
            case "crafter" -> be.tickCrafter(world, pos, spec);
            case "generator" -> be.tickGenerator(world, pos, spec);
            case "sink" -> be.tickSink(world, pos, spec);
            default -> false;
        };
        // Productivity follows whether the process did work this tick, not the working status.
        be.trackProductivity(be.active);
    }

    private void trackProductivity(boolean worked) {
        // Any active tick keeps the machine drawing power and wanting work for the next POWER_HOLD
        // ticks, even through short stalls.
        if (worked) powerHold = POWER_HOLD;
        else if (powerHold > 0) powerHold--;
        if (productivityTicks < PRODUCTIVITY_WINDOW) productivityTicks++;
        // The count rises before the division, so the first tick divides by 1 and sets
        // productivity straight to 0 or 100. Until 600 ticks have passed this is a plain mean;
        // after that each tick moves the value by 1/600 of the gap.
        productivity += ((worked ? 100.0 : 0.0) - productivity) / productivityTicks;
    }
    public int productivityPercent() { return (int) Math.round(productivity); }
    /** Power draw in MW while the process is held running, scaled by the clock. */
    public double consumptionMw() {
        var sp = spec();
        return sp != null && !sp.type().equals("generator") && powerHold > 0 ? sp.powerMw() * clock / 100.0 : 0.0;
    }

    // The deposit base block directly below, or null.
    private Sheets.Deposit baseUnder(class_1937 world, class_2338 pos) {
        Sheets.Deposit d = Sheets.DEPOSIT_BY_ID.get(class_7923.field_41175.method_10221(world.method_8320(pos.method_10074()).method_26204()).toString());
        return d != null && d.part().equals("base") ? d : null;
    }

    /** Mined items/second for the deposit under this block, by its quality and the clock. */
    public double ratePerSecond() {
        Sheets.MachineSpec spec = spec();
        if (spec == null || field_11863 == null || !spec.type().equals("miner")) return 0;
        Sheets.Deposit base = baseUnder(field_11863, field_11867);
        return base == null ? 0 : spec.itemsPerSecond().getOrDefault(base.quality(), 0.0) * clock / 100.0;
    }

    /** The item this miner brings up, or null without a deposit base below. */
    public class_1792 minedItem() {
        if (field_11863 == null) return null;
        Sheets.Deposit base = baseUnder(field_11863, field_11867);
        return base == null ? null : class_7923.field_41178.method_10223(class_2960.method_60654(Sheets.RESOURCE_ITEM.get(base.resource())));
    }

    /** Progress 0..1000 for the readout (crafters: 0 while not crafting). */
    private int progressPermille() {
        Sheets.Recipe r = recipe();
        // Miner progress is already a 0..1 fraction of the next item.
        if (!isCrafter()) return (int) Math.min(1000, progress * 1000); // miner accrues progress continuously
        return r == null || !crafting ? 0
            : (int) Math.min(1000, progress / (r.seconds() * 20) * 1000);
    }

    private boolean tickMiner(class_1937 world, class_2338 pos, Sheets.MachineSpec spec) {
        Sheets.Deposit base = baseUnder(world, pos);
        if (base == null) { setStatus(MachineStatus.IDLE); return false; } // no deposit under it
        if (spec.needsPower() && !Power.available(world, pos)) { setStatus(MachineStatus.NO_POWER); return false; }
        if (standby) { setStatus(MachineStatus.IDLE); return false; }
        class_2960 itemId = class_2960.method_60654(Sheets.RESOURCE_ITEM.get(base.resource()));
        // Progress counts fractional items. At 2 items/s it gains 0.1 per tick and reaches 1.0
        // after 10 ticks.
        progress += ratePerSecond() / 20.0;
        if (progress >= 1.0) {
            // Only whole items are inserted; the fractional remainder stays in progress for the
            // next tick.
            int want = (int) progress;
            class_1799 rest = buffer.method_5491(new class_1799(class_7923.field_41178.method_10223(itemId), want));
            // The buffer may take part of the stack. Only what it took is removed from progress.
            int made = want - rest.method_7947();
            progress -= made;
            // A full buffer caps progress instead of letting it bank up.
            if (rest.method_7947() > 0) progress = Math.min(progress, 1.0);
            if (made > 0) lastProduced = world.method_8510();
        }
        // Progress held at 1.0 by a full buffer counts as idle for productivity and the power
        // hold.
        active = progress < 1.0;
        boolean working = world.method_8510() - lastProduced <= WORKING_WINDOW;
        setStatus(working ? MachineStatus.WORKING : MachineStatus.IDLE);
        return working;
    }

    private boolean tickSink(class_1937 world, class_2338 pos, Sheets.MachineSpec spec) {
        double gained = 0;
        // A sink consumes its whole input stack in one tick.
        if (!input.method_5442() && !standby) {
            // Without power the item stays in the input, the rate decays toward zero with the same
            // 1/600 weight and the history keeps its samples.
            if (!Power.available(world, pos)) {
                setStatus(MachineStatus.NO_POWER); sinkRate += (0 - sinkRate) / 600.0;
                if (world.method_8510() % SINK_SAMPLE_TICKS == 0) sampleSinkHistory();
                return false;
            }
            class_1799 st = input.method_5438(0);
            // Widened to long so points times stack size can't overflow an int.
            long total = (long) Sinks.points(st) * st.method_7947();
            Progress pr = Progress.get((class_3218) world);
            pr.sinkPoints += total;
            pr.method_80();
            gained = total;
            input.method_5447(0, class_1799.field_8037);
            lastProduced = world.method_8510();
            active = true;
        }
        // Points/min, exponentially smoothed so feeding one at a time doesn't read as zero between batches.
        sinkRate += (gained * 1200.0 - sinkRate) / 600.0;
        // 60 samples every 100 ticks hold 6000 ticks of history.
        if (world.method_8510() % SINK_SAMPLE_TICKS == 0) sampleSinkHistory();
        boolean working = world.method_8510() - lastProduced <= WORKING_WINDOW;
        setStatus(standby ? MachineStatus.IDLE : working ? MachineStatus.WORKING : MachineStatus.IDLE);
        return working;
    }

    // A craft accumulates clock/100 per tick against seconds*20. Inputs are taken when the craft
    // starts; a finished craft waits until the output has room.
    private boolean tickCrafter(class_1937 world, class_2338 pos, Sheets.MachineSpec spec) {
        Sheets.Recipe r = recipe();
        if (r == null || standby) { setStatus(MachineStatus.IDLE); return false; } // no recipe selected or on standby
        if (spec.needsPower() && !Power.available(world, pos)) { setStatus(MachineStatus.NO_POWER); return false; }
        class_1792 out = class_7923.field_41178.method_10223(class_2960.method_60654(r.output().item()));
        if (!crafting) {
            boolean haveAll = true;
            for (int i = 0; i < r.inputs().size(); i++) {
                class_1799 have = input.method_5438(i);
                if (!Sheets.matches(r.inputs().get(i).item(), have) || have.method_7947() < r.inputs().get(i).count()) { haveAll = false; break; }
            }
            // Inputs are taken only when the whole output would fit at that moment, so a craft is
            // never started into a full buffer.
            if (haveAll && fitsOutput(out, r.output().count())) {
                for (int i = 0; i < r.inputs().size(); i++) {
                    class_1799 have = input.method_5438(i);
                    have.method_7934(r.inputs().get(i).count());
                    input.method_5447(i, have.method_7960() ? class_1799.field_8037 : have);
                }
                crafting = true;
                progress = 0;
                method_5431();
            }
        }
        boolean working = false;
        if (crafting) {
            double total = r.seconds() * 20;
            // Progress gains clock/100 per tick against seconds*20. At clock 50, a 4-second recipe
            // (80) takes 160 ticks.
            progress += clock / 100.0;
            working = true;
            if (progress >= total) {
                if (fitsOutput(out, r.output().count())) {
                    buffer.method_5491(new class_1799(out, r.output().count()));
                    crafting = false;
                    progress = 0;
                    lastProduced = world.method_8510();
                } else {
                    // A finished craft stays crafting at full progress. wantsToWork then reports
                    // no demand until the output has room.
                    progress = total; // hold at completion, then emit when the output opens
                    working = false;  // stalled waiting for output room; not producing this tick
                }
            }
        }
        active = working;
        // The build still reads as working for WORKING_WINDOW ticks after its last output, even
        // when this tick did nothing.
        working = working || world.method_8510() - lastProduced <= WORKING_WINDOW;
        setStatus(working ? MachineStatus.WORKING : MachineStatus.IDLE);
        return working;
    }

    // Generator: burns one fuel item at a time while the grid demands power and the lever isn't tripped.
    private boolean tickGenerator(class_1937 world, class_2338 pos, Sheets.MachineSpec spec) {
        // demand is a double, so a tiny tolerance keeps near-zero demand from starting a burn.
        boolean wantPower = gridConnected && gridDemand > 1e-9 && !standby && !tripped;
        if (burnLeft <= 0 && wantPower) {
            class_1799 fuel = input.method_5438(0);
            if (!fuel.method_7960() && Fuel.isFuel(fuel.method_7909())) {
                // One item gives one full burn. burnLeft drops on this same tick, so the burn
                // lasts exactly burnTicks ticks.
                burnTotal = burnLeft = Fuel.burnTicks(fuel.method_7909());
                fuel.method_7934(1);
                input.method_5447(0, fuel.method_7960() ? class_1799.field_8037 : fuel);
                method_5431();
            }
        }
        if (burnLeft > 0) { burnLeft--; active = true; setStatus(MachineStatus.WORKING); return true; }
        // Wanting to burn with nothing left to burn shows as NO_POWER, not IDLE.
        setStatus(wantPower ? MachineStatus.NO_POWER : MachineStatus.IDLE);
        return false;
    }

    public class_2338 hubGroup() { return hubGroup; }
    /** Joins the group of the hub controller at {@code hub}, or leaves any group with null. */
    public void setHubGroup(class_2338 hub) {
        // Stored as an immutable copy so a mutable position passed in can't change it later.
        hubGroup = hub == null ? null : hub.method_10062();
        method_5431();
    }

    // --- PowerNode: the BE owns the links and the usage figures, the grid reconciles the graph.
    //     Membership and connector read the formed state and facing from the block state.

    /** Generator readout:
     *  [burnLeft, burnTotal, supplyMw·100, gridProduction·100, gridDemand·100, gridCapacity·100, gridNodes,
     *   gridConnected, tripped]. */
    public int[] generatorInfo() {
        return new int[] { burnLeft, burnTotal, (int) Math.round(supplyMw() * 100), (int) Math.round(gridProduction * 100),
            (int) Math.round(gridDemand * 100), (int) Math.round(gridCapacity * 100), gridNodes, gridConnected ? 1 : 0, tripped ? 1 : 0 };
    }

    private boolean isPowerNodeKind() {
        var sp = spec();
        return sp != null && (sp.needsPower() || sp.type().equals("generator"));
    }

    @Override public List<class_2338> powerLinks() { return powerLinks; }
    /**
     * Power node kinds take exactly one link; other machines take none.
     */
    @Override public int maxPowerLinks() { return isPowerNodeKind() ? 1 : 0; }

    @Override public boolean powerValid() {
        // The FORMED property is checked before it is read, because reading a property the state
        // lacks throws.
        return !method_11015() && method_11010().method_28498(MachineControllerBlock.FORMED)
            && method_11010().method_11654(MachineControllerBlock.FORMED);
    }

    @Override public class_243 powerConnector() {
        Footprint fp = def().footprint();
        if (fp.power != null && method_11010().method_28498(MachineControllerBlock.FACING))
            return fp.world(field_11867, fp.power[0], fp.power[1], fp.power[2],
                method_11010().method_11654(MachineControllerBlock.FACING), 1.5);
        // Without a footprint connector, links attach 0.55 above the block centre.
        return class_243.method_24953(field_11867).method_1031(0, 0.55, 0);
    }

    @Override public double supplyMw() {
        var sp = spec();
        // Supply is offered while burning or while usable fuel waits in slot 0, so the grid can
        // count this generator before its first item is consumed.
        return sp != null && sp.type().equals("generator") && !standby
            && (burnLeft > 0 || !input.method_5438(0).method_7960() && Fuel.isFuel(input.method_5438(0).method_7909()))
            ? sp.powerMw() : 0;
    }

    @Override public double capacityMw() {
        var sp = spec();
        return sp != null && sp.type().equals("generator") ? sp.powerMw() : 0;
    }

    /** Power this machine asks the grid for: the clock-scaled spec power while it wants to work. */
    @Override public double demandMw() {
        var sp = spec();
        return sp != null && sp.needsPower() && !sp.type().equals("generator") && !standby && wantsToWork()
            ? sp.powerMw() * clock / 100.0 : 0;
    }

    /** Whether there is work waiting: a recent active tick, a filled sink, a crafter mid-craft or with
     *  its inputs and output room, or a miner with a deposit and buffer space. */
    public boolean wantsToWork() {
        Sheets.MachineSpec sp = spec();
        if (sp == null || standby) return false;
        // A recent active tick keeps the machine wanting power across short stalls.
        if (powerHold > 0) return true;
        if (sp.type().equals("sink")) return !input.method_5442();
        if (sp.type().equals("crafter")) {
            Sheets.Recipe r = recipe();
            if (r == null) return false;
            // A craft wants power only until it reaches full progress.
            if (crafting) return progress < r.seconds() * 20;
            for (int i = 0; i < r.inputs().size(); i++) {
                class_1799 have = input.method_5438(i);
                if (!Sheets.matches(r.inputs().get(i).item(), have) || have.method_7947() < r.inputs().get(i).count()) return false;
            }
            return fitsOutput(class_7923.field_41178.method_10223(class_2960.method_60654(r.output().item())), r.output().count());
        }
        if (sp.type().equals("miner")) {
            class_1792 mined = minedItem();
            // A miner wants work while its buffer can still take one more mined item.
            return mined != null && buffer.method_27070(new class_1799(mined));
        }
        return false;
    }

    @Override public void setPowerState(boolean connected, boolean powered, double production, double capacity, double demand, int nodes) {
        gridConnected = connected; gridPowered = powered;
        gridProduction = production; gridCapacity = capacity; gridDemand = demand; gridNodes = nodes;
    }

    /** Link roster/health/membership changed: replicate so every screen's network section stays live. */
    @Override public void powerChanged() { sync(); }

    @Override public boolean hasLever() { var sp = spec(); return sp != null && sp.type().equals("generator"); }
    @Override public boolean tripped() { return tripped; }
    @Override public void setTripped(boolean t) { tripped = t; method_5431(); }

    /** Whether the grid powers this machine; unconnected machines count as powered unless power is required. */
    public boolean hasPower() { return gridConnected ? gridPowered : !PowerGrid.REQUIRED; }

    @Override public void method_31662(class_1937 world) {
        super.method_31662(world);
        // Joining a world registers the node with that world's grid. Removal unregisters it before
        // the super call, while field_11863 is still set.
        if (world != null) PowerGrid.register(world, field_11867);
    }

    @Override public void method_11012() {
        if (field_11863 != null) PowerGrid.unregister(field_11863, field_11867);
        super.method_11012();
    }

    private boolean fitsOutput(class_1792 out, int count) {
        // Room is counted over every buffer slot, as the buffer fills them: an empty slot takes a
        // full stack, a slot with the same item the rest of its max stack size.
        int room = 0;
        for (int i = 0; i < buffer.method_5439(); i++) {
            class_1799 have = buffer.method_5438(i);
            if (have.method_7960()) room += out.method_7882();
            else if (have.method_31574(out)) room += have.method_7914() - have.method_7947();
        }
        return room >= count;
    }

    public void dropBuffer() {
        if (field_11863 == null || field_11863.field_9236) return;
        // Spill the output and the input on disassembly, plus the inputs a running craft had taken.
        Spill.spawn(field_11863, field_11867, buffer);
        Spill.spawn(field_11863, field_11867, input);
        if (crafting && recipe() != null) {
            Sheets.Recipe r = recipe();
            for (int i = 0; i < r.inputs().size(); i++)
                Spill.spawn(field_11863, field_11867, new class_1799(r.inputIcon(i), r.inputs().get(i).count()));
        }
    }

    /** Stacks with their slot numbers: SimpleInventory's toNbtList/readNbtList pack the stacks to the
     *  front, which would move a crafter's second input into the first input's slot. */
    private static class_2487 writeSlots(class_1277 inv, class_7225.class_7874 lookup) {
        class_2371<class_1799> stacks = class_2371.method_10213(inv.method_5439(), class_1799.field_8037);
        for (int i = 0; i < stacks.size(); i++) stacks.set(i, inv.method_5438(i));
        return class_1262.method_5426(new class_2487(), stacks, lookup);
    }

    private static void readSlots(class_1277 inv, class_2487 nbt, class_7225.class_7874 lookup) {
        class_2371<class_1799> stacks = class_2371.method_10213(inv.method_5439(), class_1799.field_8037);
        class_1262.method_5429(nbt, stacks, lookup);
        for (int i = 0; i < stacks.size(); i++) inv.method_5447(i, stacks.get(i));
    }

    @Override
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    /** The client gets the full saved state. */
    @Override
    public class_2487 method_16887(class_7225.class_7874 lookup) {
        return method_38244(lookup);
    }

    @Override
    protected void method_11007(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11007(nbt, lookup);
        // Left out when empty; a missing key reads back as an empty array.
        if (!sinkHistory.isEmpty()) nbt.method_10539("sinkHist", sinkHistory());
        // Ship fields are written only while visible. On load a missing shipLaunch becomes -1 and
        // a missing shipLand reads as 0.
        if (shipVisible) {
            nbt.method_10556("ship", true);
            nbt.method_10544("shipLaunch", shipLaunch);
            nbt.method_10544("shipLand", shipLand);
        }
        nbt.method_10582("status", status.name());
        nbt.method_10549("progress", progress);
        nbt.method_10556("crafting", crafting);
        nbt.method_10566("buffer", writeSlots(buffer, lookup));
        nbt.method_10566("input", writeSlots(input, lookup));
        Sheets.Recipe r = recipe();
        // Saved by recipe id; loading maps it back to the index, so saves follow a recipe even if
        // its list position changes.
        nbt.method_10582("recipe", r == null ? "" : r.id());
        nbt.method_10569("clock", clock);
        nbt.method_10556("standby", standby);
        nbt.method_10549("productivity", productivity);
        nbt.method_10569("productivityTicks", productivityTicks);
        nbt.method_10544("formedAt", formedAt);
        if (hubGroup != null) nbt.method_10544("hubGroup", hubGroup.method_10063());
        nbt.method_10569("burnLeft", burnLeft);
        nbt.method_10556("tripped", tripped);
        nbt.method_10569("burnTotal", burnTotal);
        PowerGrid.writeLinks(nbt, powerLinks);
    }

    @Override
    protected void method_11014(class_2487 nbt, class_7225.class_7874 lookup) {
        super.method_11014(nbt, lookup);
        shipVisible = nbt.method_10577("ship");
        shipLaunch = nbt.method_10545("shipLaunch") ? nbt.method_10537("shipLaunch") : -1;
        shipLand = nbt.method_10537("shipLand");
        sinkHistory.clear();
        for (int v : nbt.method_10561("sinkHist")) sinkHistory.add(v);
        status = MachineStatus.byName(nbt.method_10558("status"));
        progress = nbt.method_10574("progress");
        crafting = nbt.method_10577("crafting");
        readSlots(buffer, nbt.method_10562("buffer"), lookup);
        readSlots(input, nbt.method_10562("input"), lookup);
        // An id we can't resolve selects nothing instead of crashing; index -1 is "no recipe".
        Sheets.Recipe r = Sheets.RECIPE_BY_ID.get(nbt.method_10558("recipe"));
        recipeIndex = r == null ? -1 : r.index();
        // A missing key means full clock; clamp so a corrupt save can't stall progress.
        clock = nbt.method_10545("clock") ? Math.max(1, Math.min(100, nbt.method_10550("clock"))) : 100;
        standby = nbt.method_10577("standby");
        productivity = nbt.method_10574("productivity");
        // Without a stored tick count, treat existing history as a full window and none as zero.
        productivityTicks = nbt.method_10545("productivityTicks") ? nbt.method_10550("productivityTicks") : productivity > 0 ? PRODUCTIVITY_WINDOW : 0;
        formedAt = nbt.method_10545("formedAt") ? nbt.method_10537("formedAt") : -100000;
        hubGroup = nbt.method_10545("hubGroup") ? class_2338.method_10092(nbt.method_10537("hubGroup")) : null;
        burnLeft = nbt.method_10550("burnLeft");
        tripped = nbt.method_10577("tripped");
        burnTotal = nbt.method_10550("burnTotal");
        PowerGrid.readLinks(nbt, powerLinks);
    }
}
