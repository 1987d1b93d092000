// Stand-in for DataFixerUpper's MapCodec: here it only keeps the factory that rebuilds a value
// (a block from its settings); nothing in the mod encodes or decodes with it.
package com.mojang.serialization;

import java.util.function.Function;

public class MapCodec<A> {
    private final Function<?, A> factory;

    public MapCodec(Function<?, A> factory) {
        this.factory = factory;
    }
}
