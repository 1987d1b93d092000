// Stand-in for DataFixerUpper's MapCodec: the mod only declares block codecs and never encodes or
// decodes with them, so it carries nothing.
package com.mojang.serialization;

public class MapCodec<A> {
}
