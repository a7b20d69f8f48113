// Stand-in for Fabric API's net.fabricmc.fabric.api.lookup.v1.block.BlockApiLookup.
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;

/**
 * Finds an API object (A) for a block in the world, given a context (C, e.g. the side).
 * Providers registered for the block are asked first, then those for block entity types, then
 * the fallbacks; the first non-null answer wins.
 */
public final class BlockApiLookup<A, C> {
    private final Map<class_2248, List<BlockApiProvider<A, C>>> providers = new HashMap<>();
    private final List<BlockApiProvider<A, C>> blockEntityProviders = new ArrayList<>();
    private final List<BlockApiProvider<A, C>> fallbacks = new ArrayList<>();

    /**
     * A public constructor here; Fabric's BlockApiLookup is an interface whose instances come from
     * BlockApiLookup.get(id, apiClass, contextClass).
     */
    public BlockApiLookup() {
    }

    public A find(class_1937 world, class_2338 pos, C context) {
        return find(world, pos, null, null, context);
    }

    public A find(class_1937 world, class_2338 pos, class_2680 state, class_2586 blockEntity, C context) {
        if (state == null) state = world.method_8320(pos);
        if (blockEntity == null) blockEntity = world.method_8321(pos);
        List<BlockApiProvider<A, C>> list = providers.get(state.method_26204());
        if (list != null) {
            for (BlockApiProvider<A, C> p : list) {
                A found = p.find(world, pos, state, blockEntity, context);
                if (found != null) return found;
            }
        }
        for (BlockApiProvider<A, C> p : blockEntityProviders) {
            A found = p.find(world, pos, state, blockEntity, context);
            if (found != null) return found;
        }
        for (BlockApiProvider<A, C> p : fallbacks) {
            A found = p.find(world, pos, state, blockEntity, context);
            if (found != null) return found;
        }
        return null;
    }

    public void registerForBlocks(BlockApiProvider<A, C> provider, class_2248... blocks) {
        for (class_2248 block : blocks) providers.computeIfAbsent(block, b -> new ArrayList<>()).add(provider);
    }

    /** Asked for block entities of that type. */
    @SuppressWarnings("unchecked")
    public <T extends class_2586> void registerForBlockEntity(BiFunction<? super T, C, A> provider, class_2591<T> type) {
        blockEntityProviders.add((world, pos, state, be, context) ->
                be != null && be.getType() == type ? provider.apply((T) be, context) : null);
    }

    public void registerFallback(BlockApiProvider<A, C> provider) {
        fallbacks.add(provider);
    }

    @FunctionalInterface
    public interface BlockApiProvider<A, C> {
        A find(class_1937 world, class_2338 pos, class_2680 state, class_2586 blockEntity, C context);
    }
}
