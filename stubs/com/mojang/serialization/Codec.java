// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.Codec.
package com.mojang.serialization;

/** Only a type here: feature configs declare their codec, nothing encodes through it. */
public class Codec<A> {
    private final A value;

    protected Codec(A value) {
        this.value = value;
    }

    /** A codec that always decodes to this value. */
    public static <A> Codec<A> unit(A value) {
        return new Codec<>(value);
    }
}
