// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.MapCodec.
package com.mojang.serialization;

/** Only a type here: blocks declare their codec, nothing encodes through it. */
public class MapCodec<A> {
}
