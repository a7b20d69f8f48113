package mashup.belt;

import java.util.ArrayDeque;

import mashup.MashupMod;
import mashup.machine.MachinePorts;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;

/**
 * Pure conveyor logic, kept free of block-entity plumbing: pairing by facing, level mapping and
 * shape derivation from neighbours (unless an explicit input side is set).
 */
public final class BeltLogic {

    private BeltLogic() {}

    public static boolean isBelt(class_2680 state) {
        return state.method_26204() instanceof BeltBlock;
    }

    private static class_2680 at(class_1937 level, class_2338 pos) {
        return level.method_8320(pos);
    }

    /** World Y of the belt's exit edge: +1 when ascending. */
    public static int exitLevel(class_2338 pos, class_2680 state) {
        // Example: an ascending belt at y=64 exits at y=65. Straight, curved and descending belts
        // exit at their own y.
        return state.method_11654(BeltBlock.SHAPE) == BeltShape.ASCENDING ? pos.method_10264() + 1 : pos.method_10264();
    }

    /** Cells a belt at pos/facing may hand off to: forward, forward-up, forward-down. */
    public static class_2338[] candidates(class_2338 pos, class_2350 facing) {
        class_2338 f = pos.method_10093(facing);
        // The order matters to acceptor, where the first accepting cell wins: forward, then
        // forward-up, then forward-down.
        return new class_2338[] {f, f.method_10084(), f.method_10074()};
    }

    /**
     * A handoff is allowed when the candidate sits directly ahead, its shape takes input from the
     * incoming direction and the levels line up (equal level, or a descender whose cell sits one
     * below the exit). Returns 0 when allowed, -1 otherwise.
     */
    public static float acceptFrom(class_2338 pos, class_2680 src, class_2338 toPos, class_2680 dest) {
        return acceptFromDir(pos, src.method_11654(BeltBlock.FACING), exitLevel(pos, src), toPos, dest);
    }

    /** {@link #acceptFrom} for an arbitrary output direction and exit level. */
    public static float acceptFromDir(class_2338 pos, class_2350 out, int exit,
            class_2338 toPos, class_2680 dest) {
        class_2350 toFacing = dest.method_11654(BeltBlock.FACING);
        // A belt pointing straight back at the source never accepts, whatever its shape.
        if (out == toFacing.method_10153()) return -1;
        // Only the horizontal step is checked here. The height test depends on the target's shape
        // and follows below.
        boolean samePos = toPos.method_10263() == pos.method_10263() + out.method_10148()
                && toPos.method_10260() == pos.method_10260() + out.method_10165();
        if (!samePos) return -1;
        return switch (dest.method_11654(BeltBlock.SHAPE)) {
            case STRAIGHT -> toPos.method_10264() == exit && out == toFacing ? 0 : -1;
            case ASCENDING -> toPos.method_10264() == exit && out == toFacing ? 0 : -1;
            // A descender starts one level down. For example, exit 65 feeds a descender at y=64
            // but not one at y=65.
            case DESCENDING -> toPos.method_10264() + 1 == exit && out == toFacing ? 0 : -1;
            // Curves take input from the side. The incoming direction must be the target facing
            // turned by method_10170 (left curve) or method_10160 (right curve), the same pairing
            // BeltPlan uses when it assigns curve shapes.
            case CURVE_LEFT -> toPos.method_10264() == exit && out == toFacing.method_10170() ? 0 : -1;
            case CURVE_RIGHT -> toPos.method_10264() == exit && out == toFacing.method_10160() ? 0 : -1;
        };
    }

    /** A belt at pos facing {@code feed}, optionally excluding ascending ones. */
    private static boolean belt(class_1937 level, class_2338 pos, class_2350 feed, boolean skipUp) {
        class_2680 s = at(level, pos);
        // With skipUp, ascenders are excluded because they exit one cell higher and do not feed
        // the cell ahead at their own level.
        return isBelt(s) && s.method_11654(BeltBlock.FACING) == feed
                && (!skipUp || s.method_11654(BeltBlock.SHAPE) != BeltShape.ASCENDING);
    }

    /** An ascending belt at pos facing {@code feed}. */
    private static boolean ascending(class_1937 level, class_2338 pos, class_2350 feed) {
        class_2680 s = at(level, pos);
        return isBelt(s) && s.method_11654(BeltBlock.FACING) == feed
                && s.method_11654(BeltBlock.SHAPE) == BeltShape.ASCENDING;
    }

    private static boolean beltAny(class_1937 level, class_2338 pos, class_2350 notFacing) {
        class_2680 s = at(level, pos);
        // This accepts any belt except one pointing at notFacing, which would be head-on toward
        // the asking belt.
        return isBelt(s) && s.method_11654(BeltBlock.FACING) != notFacing;
    }

    private static boolean beltFeeds(class_1937 level, class_2338 pos, class_2350 towards) {
        // A cell is fed either by a non-ascending belt at the same level or by an ascender one
        // cell lower, whose exit lands on that same level.
        return belt(level, pos, towards, true) || ascending(level, pos.method_10074(), towards);
    }

    /** Does the junction at {@code pos} eject toward {@code dir}? Splitter: every side but its
        back; merger: front only. Anything else outputs nowhere. */
    private static boolean junctionOutputs(class_1937 level, class_2338 pos, class_2350 dir) {
        class_2680 s = at(level, pos);
        if (s.method_27852(MashupMod.SPLITTER)) {
            return dir != s.method_11654(JunctionBlock.FACING).method_10153();
        }
        if (s.method_27852(MashupMod.MERGER)) {
            return dir == s.method_11654(JunctionBlock.FACING);
        }
        return false;
    }

    /** The shape for a belt at {@code pos} pointing {@code facing}: auto-derived unless an
        explicit input side is set. */
    public static BeltShape computeShape(class_1937 level, class_2338 pos, class_2350 facing,
            BeltInput input) {
        class_2350 behind = facing.method_10153();
        class_2338 front = pos.method_10093(facing);

        // Auto-ascent wins over everything.
        if (!beltAny(level, front, behind) && beltAny(level, front.method_10084(), behind)
                && canClimb(level, pos, facing)) {
            // This is reached only when the cell ahead holds no belt (or only one pointing back at
            // us), a non-head-on belt sits above it, and canClimb agrees. An explicit input side
            // cannot prevent the ascent.
            return BeltShape.ASCENDING;
        }

        return switch (input) {
            case BACK -> BeltShape.STRAIGHT;
            case LEFT -> BeltShape.CURVE_LEFT;
            case RIGHT -> BeltShape.CURVE_RIGHT;
            default -> {
                // A straight feed from behind always wins; a feed from above-behind makes a
                // descender unless the cell above is occupied.
                class_2338 behindPos = pos.method_10093(behind);
                // A level feed from behind beats every other source, including a descent.
                if (beltFeeds(level, behindPos, facing)) {
                    yield BeltShape.STRAIGHT;
                }
                // The feed is either a level belt one cell up behind, or an ascender behind that
                // lifts its items to that same height.
                if ((belt(level, behindPos.method_10084(), facing, true)
                        || ascending(level, behindPos, facing)) && !occupiedAbove(level, pos)) {
                    yield BeltShape.DESCENDING;
                }
                class_2350 leftSide = facing.method_10160();
                class_2350 rightSide = facing.method_10170();
                boolean fromLeft = beltFeeds(level, pos.method_10093(leftSide), rightSide);
                boolean fromRight = beltFeeds(level, pos.method_10093(rightSide), leftSide);
                // A single feeding side picks the curve. When both sides or neither side feeds,
                // the checks continue.
                if (fromLeft != fromRight) {
                    yield fromLeft ? BeltShape.CURVE_LEFT : BeltShape.CURVE_RIGHT;
                }
                // A junction outputting from behind feeds straight in.
                if (junctionOutputs(level, behindPos, facing)) {
                    yield BeltShape.STRAIGHT;
                }
                // Belts feeding from both sides: stay straight.
                if (fromLeft) {
                    yield BeltShape.STRAIGHT;
                }
                // Curve toward a junction outputting from exactly one side.
                boolean jLeft = junctionOutputs(level, pos.method_10093(leftSide), rightSide);
                boolean jRight = junctionOutputs(level, pos.method_10093(rightSide), leftSide);
                if (jLeft != jRight) {
                    yield jLeft ? BeltShape.CURVE_LEFT : BeltShape.CURVE_RIGHT;
                }
                // Same for a machine output port on exactly one side; two sides are ambiguous.
                boolean mLeft = MachinePorts.isOutput(level, pos.method_10093(leftSide), rightSide);
                boolean mRight = MachinePorts.isOutput(level, pos.method_10093(rightSide), leftSide);
                if (mLeft != mRight) {
                    yield mLeft ? BeltShape.CURVE_LEFT : BeltShape.CURVE_RIGHT;
                }
                yield BeltShape.STRAIGHT;
            }
        };
    }

    /** Is the cell directly over pos a belt or a junction? */
    private static boolean occupiedAbove(class_1937 level, class_2338 pos) {
        class_2680 above = at(level, pos.method_10084());
        return isBelt(above) || above.method_27852(MashupMod.SPLITTER) || above.method_27852(MashupMod.MERGER);
    }

    /** Can the belt one step forward and up take input from a belt climbing at pos/facing? */
    private static boolean canClimb(class_1937 level, class_2338 pos, class_2350 facing) {
        if (occupiedAbove(level, pos)) return false;
        class_2338 p = pos.method_10093(facing).method_10084();
        // p holds a belt not facing back toward pos, because the caller's beltAny test runs first,
        // so its belt properties can be read here.
        class_2680 s = at(level, p);
        class_2350 sf = s.method_11654(BeltBlock.FACING);
        return switch (s.method_11654(BeltBlock.INPUT)) {
            // An explicit input on the target must match the arrival direction, using the same
            // left/right pairing as the curve rules in acceptFromDir.
            case BACK -> sf == facing;
            case LEFT -> facing == sf.method_10170();
            case RIGHT -> facing == sf.method_10160();
            default -> {
                if (sf == facing) yield true;
                // The target already has a feed from behind: no climbing into it.
                class_2338 back = p.method_10093(sf.method_10153());
                if (beltFeeds(level, back, sf) || belt(level, back.method_10084(), sf, true)
                        || ascending(level, back, sf)) {
                    yield false;
                }
                // Climbing in from one side works unless the opposite side already feeds it.
                class_2350 left = sf.method_10160();
                class_2350 right = sf.method_10170();
                class_2350 side = facing.method_10153();
                // side is where the climber sits relative to the target. other is the opposite
                // side, whose own feed would compete with the climber.
                class_2350 other = side == left ? right : left;
                yield !beltFeeds(level, p.method_10093(other), other.method_10153());
            }
        };
    }

    public static BeltShape computeShape(class_1937 level, class_2338 pos, class_2350 facing) {
        return computeShape(level, pos, facing, BeltInput.AUTO);
    }

    /**
     * Geometry changed around {@code pos}: recompute the shapes of belts in the surrounding cube,
     * re-queueing the neighbourhood of every belt whose shape changed. Bounded to 400 steps.
     */
    public static void reshapeAround(class_1937 level, class_2338 pos) {
        ArrayDeque<class_2338> queue = new ArrayDeque<>();
        enqueueCube(queue, pos);
        int guard = 0;
        // The guard counts every poll, including non-belts and duplicate cells, so shapes that
        // keep flipping cannot loop forever.
        while (!queue.isEmpty() && guard++ < 400) {
            class_2338 here = queue.poll();
            class_2680 s = level.method_8320(here);
            if (!isBelt(s)) continue;
            BeltShape next = computeShape(level, here, s.method_11654(BeltBlock.FACING),
                    s.method_11654(BeltBlock.INPUT));
            if (next != s.method_11654(BeltBlock.SHAPE)) {
                // Flag 2 sends the change to clients without a neighbour update, so placing the
                // new shape does not cascade further by itself.
                level.method_8652(here, s.method_11657(BeltBlock.SHAPE, next), 2);
                // Only belts that actually changed spread the wave. An unchanged belt stops it.
                enqueueCube(queue, here);
            }
        }
    }

    private static void enqueueCube(ArrayDeque<class_2338> queue, class_2338 pos) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    // This adds 27 cells including pos itself. Duplicates are not filtered, so
                    // overlapping cubes re-queue shared cells.
                    queue.add(pos.method_10069(dx, dy, dz));
                }
            }
        }
    }

    /** The adjacent downstream belt entity that would accept from the belt at {@code pos}. */
    public static BeltBlockEntity acceptor(class_1937 level, class_2338 pos, class_2680 src) {
        for (class_2338 to : candidates(pos, src.method_11654(BeltBlock.FACING))) {
            class_2680 dest = at(level, to);
            // acceptFrom signals refusal with a negative value.
            if (!isBelt(dest) || acceptFrom(pos, src, to, dest) < 0) continue;
            if (level.method_8321(to) instanceof BeltBlockEntity belt) return belt;
        }
        // Returns null when no candidate accepts, or when the accepting cell has no
        // BeltBlockEntity.
        return null;
    }
}
