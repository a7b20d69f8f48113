package mashup.hub;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mashup.MashupMod;
import mashup.Progress;
import mashup.Tr;
import mashup.build.Clearing;
import mashup.build.Support;
import mashup.machine.Footprint;
import mashup.machine.MachineBlockEntity;
import mashup.machine.MachineControllerBlock;
import mashup.machine.MachineDef;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Группа Hub: раскладка, постановка, достройка и снос терминала вместе с его машинами. */
public final class HubGroup {
    private HubGroup() {}

    /** @param def машина; null — место терминала Hub.
     *  @param upgrade этап, после которого часть достраивается; null — ставится сразу. */
    public record Part(MachineDef def, class_2338 pos, class_2350 face, String upgrade) {}

    /** Позиция относительно центра с учётом поворота. */
    private static class_2338 at(class_2338 frame, class_2350 f, int dx, int dy, int dz) {
        return frame.method_10081(Footprint.rotate(dx, dy, dz, f));
    }

    /** Каркас в центре, терминал, верстак и два сжигателя, появляющиеся
     *  после этапов t0_u2 и t0_u5. */
    public static List<Part> layout(class_2338 c, class_2350 look) {
        // Offsets are rotated by the reversed look direction, so the set faces the player.
        class_2350 f = look.method_10153();
        // place depends on this order: index 0 is the frame, 1 the terminal, 2 the bench.
        return List.of(
                new Part(MachineDef.HUB_FRAME,   c,                     f, null),
                new Part(null,                   at(c, f, 3, 1, 0),    f, null),
                new Part(MachineDef.BENCH,       at(c, f, -3, 1, -1),  f, null),
                new Part(MachineDef.BURNER, at(c, f, -8, 0, -3), f, "t0_u2"),
                new Part(MachineDef.BURNER, at(c, f,  8, 0, -3), f, "t0_u5"));
    }

    /** Всё ли место свободно. */
    public static boolean canPlace(class_1937 w, class_2338 c, class_2350 look) {
        for (Part p : layout(c, look))
            if (p.def() == null ? !free(w, p.pos()) : !fits(w, p.def(), p.pos(), p.face())) return false;
        return true;
    }

    /** Есть ли опора под всеми машинами, кроме верстака. */
    public static boolean supported(class_1937 w, class_2338 c, class_2350 look) {
        for (Part p : layout(c, look))
            if (p.def() != null && p.def() != MachineDef.BENCH && !Support.machineSupported(w, p.def(), p.pos(), p.face()))
                return false;
        return true;
    }

    /** Если владелец успел достроить этап, создание блока сразу поднимет и здание. */
    public static boolean place(class_3218 w, class_2338 c, class_2350 look, class_3222 owner) {
        if (!canPlace(w, c, look)) {
            if (owner != null) owner.method_7353(Tr.t(
                    "Не хватает места: нужна свободная площадка 21 x 17 блоков, высотой 19."), true);
            return false;
        }
        if (!supported(w, c, look)) {
            if (owner != null) owner.method_7353(Tr.t(
                    "Нельзя строить в воздухе: под каждой частью набора нужна опора."), true);
            return false;
        }
        List<Part> parts = layout(c, look);
        // The frame is placed first, so it is the first member and frameOf returns it.
        class_2338 frame = machine(w, MachineDef.HUB_FRAME, c, parts.get(0).face());
        Part term = parts.get(1);
        w.method_8501(term.pos(), MashupMod.HUB.method_9564().method_11657(class_2383.field_11177, term.face()));
        if (!(w.method_8321(term.pos()) instanceof HubBlockEntity hb)) return false;
        join(w, hb, frame);
        Part bench = parts.get(2);
        join(w, hb, machine(w, bench.def(), bench.pos(), bench.face()));
        // Marks the terminal dirty so the member list is saved.
        hb.method_5431();
        // Здания включаются достройкой; у владельца нужные этапы могут быть уже выполнены.
        if (owner != null) ensureUpgrades(w, term.pos(), owner, false);
        return true;
    }

    private static void join(class_3218 w, HubBlockEntity hb, class_2338 m) {
        if (w.method_8321(m) instanceof MachineBlockEntity be) be.setHubGroup(hb.method_11016());
        // Stores an immutable copy because the given position may be mutable.
        hb.members().add(m.method_10062());
    }

    /** Каркас группы Hub или null. */
    public static class_2338 frameOf(class_1937 w, class_2338 hub) {
        if (!(w.method_8321(hub) instanceof HubBlockEntity hb)) return null;
        for (class_2338 m : hb.members())
            if (w.method_8321(m) instanceof MachineBlockEntity be && be.def() == MachineDef.HUB_FRAME) return m;
        return null;
    }

    /** Достраивает части по выполненным этапам владельца и после этапа
     *  {@link Freighter#UNLOCK} показывает грузовик. {@code animate=true} — грузовик
     *  прилетает с анимацией, иначе появляется как уже приземлившийся. */
    public static void ensureUpgrades(class_3218 w, class_2338 hub, class_3222 owner, boolean animate) {
        if (!(w.method_8321(hub) instanceof HubBlockEntity hb)) return;
        class_2680 hs = w.method_8320(hub);
        if (!hs.method_27852(MashupMod.HUB)) return;
        class_2350 f = hs.method_11654(class_2383.field_11177);
        // The terminal sits at rotated (3,1,0) from the centre. Reversing f below reproduces the
        // same layout as the original placement.
        class_2338 center = hub.method_10059(Footprint.rotate(3, 1, 0, f));
        Progress pr = Progress.get(w);
        Set<String> done = pr.doneOf(owner.method_5667());
        for (Part p : layout(center, f.method_10153()))
            if (p.upgrade() != null && done.contains(p.upgrade()) && !hb.members().contains(p.pos())) {
                // Первоначальная постройка сама требует пустую площадку; при достройке
                // не ставим машину поверх того, что уже стоит рядом.
                if (!fits(w, p.def(), p.pos(), p.face())) {
                    owner.method_7353(Tr.t("Сжигателю ХАБа мешает постройка рядом с палубой."), true);
                    continue;
                }
                join(w, hb, machine(w, p.def(), p.pos(), p.face()));
            }
        hb.method_5431();
        class_2338 frame = frameOf(w, hub);
        // The ship is revealed only once, while it is still hidden.
        if (frame != null && done.contains(Freighter.UNLOCK)
                && w.method_8321(frame) instanceof MachineBlockEntity be && !be.shipVisible())
            be.shipReveal(animate ? w.method_8510()
                    // без анимации посадка будто закончилась LAND_TICKS назад
                    : w.method_8510() - Freighter.LAND_TICKS);
    }

    /** Свободна ли позиция: в пределах высоты мира и без помех для постройки. */
    public static boolean free(class_1937 w, class_2338 p) {
        class_2680 s = w.method_8320(p);
        return w.method_24794(p) && Clearing.isFree(s);
    }

    /** То же для корпуса машины целиком: контроллер и все его блоки. */
    public static boolean fits(class_1937 w, MachineDef d, class_2338 c, class_2350 face) {
        // Checks the controller cell plus every footprint cell rotated by face.
        if (!free(w, c)) return false;
        Footprint fp = d.footprint();
        for (Footprint.Part p : fp.parts) if (!free(w, fp.pos(c, p, face))) return false;
        return true;
    }

    private static class_2338 machine(class_3218 w, MachineDef d, class_2338 pos, class_2350 face) {
        class_2680 st = d.controller.method_9564().method_11657(MachineControllerBlock.FACING, face);
        w.method_8501(pos, st);
        // Calls onPlaced with no placer and an empty stack so the controller runs its placement
        // setup.
        d.controller.method_9567(w, pos, st, null, class_1799.field_8037);
        return pos;
    }

    /** Якорь Hub по терминалу или по любой машине группы. */
    public static class_2338 hubOf(class_1937 w, class_2338 anchor) {
        // A terminal returns its own position. A machine returns its stored group, which may be
        // null.
        if (w.method_8320(anchor).method_27852(MashupMod.HUB)) return anchor;
        return w.method_8321(anchor) instanceof MachineBlockEntity be ? be.hubGroup() : null;
    }

    /** Группы, которые сейчас обрушиваются: снос машин снова вызывает collapse. */
    private static final Set<class_2338> collapsing = new HashSet<>();

    /** Ломает без дропа все машины группы и сам терминал. */
    public static void collapse(class_1937 w, class_2338 hub) {
        // add returns false while this hub is already collapsing. finally always clears the mark,
        // even if breaking throws.
        if (hub == null || !collapsing.add(hub.method_10062())) return;
        try {
            // Loops over a copy so changes to the members during breaking do not disturb
            // iteration.
            List<class_2338> members = w.method_8321(hub) instanceof HubBlockEntity hb
                    ? new ArrayList<>(hb.members()) : List.of();
            for (class_2338 m : members)
                if (w.method_8320(m).method_26204() instanceof MachineControllerBlock) w.method_22352(m, false);
            // The terminal is broken last, and only if it is still there.
            if (w.method_8320(hub).method_27852(MashupMod.HUB)) w.method_22352(hub, false);
        } finally { collapsing.remove(hub); }
    }
}
