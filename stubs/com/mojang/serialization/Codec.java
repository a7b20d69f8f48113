// Stand-in for Mojang DataFixerUpper's com.mojang.serialization.Codec.
package com.mojang.serialization;

/** Only a type here: feature configs declare their codec, nothing encodes through it. */
public class Codec<A> {
}
