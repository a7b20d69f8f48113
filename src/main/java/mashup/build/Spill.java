/*
 * Routes item stacks either into the world as drops or, while the collector field holds a player,
 * into that player's inventory. The single-stack overload wraps its stack in a list and defers to
 * the list overload, so both stack-based paths choose a destination the same way.
 */
package mashup.build;

import java.util.List;

import net.minecraft.class_1263;
import net.minecraft.class_1264;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;

public final class Spill {
	private Spill() {}

	/**
	 * While set, spilled items go into this player's inventory instead of
	 * being dropped into the world.
	 */
	static class_3222 collector;

	public static void spawn(class_1937 world, class_2338 pos, class_1263 inv) {
		if (collector == null) {
			class_1264.method_5451(world, pos, inv);
			return;
		}
		// With a collector set, each non-empty slot's stack goes to the collector's inventory
		// instead, and empty slots are skipped.
		for (int i = 0; i < inv.method_5439(); i++) {
			class_1799 stack = inv.method_5441(i);
			if (!stack.method_7960())
				collector.method_31548().method_7398(stack);
		}
	}

	public static void spawn(class_1937 world, class_2338 pos, List<class_1799> stacks) {
		for (class_1799 stack : stacks) {
			if (stack.method_7960()) continue;
			if (collector != null)
				collector.method_31548().method_7398(stack);
			else
				class_1264.method_5449(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), stack);
		}
	}

	public static void spawn(class_1937 world, class_2338 pos, class_1799 stack) {
		spawn(world, pos, List.of(stack));
	}
}
