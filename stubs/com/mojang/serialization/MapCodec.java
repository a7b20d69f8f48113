// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.MapCodec.
package com.mojang.serialization;

import java.util.function.Supplier;

/** Only a type here: blocks declare their codec, nothing encodes through it. */
public class MapCodec<A> {
    private final Supplier<A> value;

    protected MapCodec(Supplier<A> value) {
        this.value = value;
    }

    /** A codec that always decodes to the supplied value. */
    public static <A> MapCodec<A> unit(Supplier<A> value) {
        return new MapCodec<>(value);
    }
}
