// Stand-in for Minecraft's BlockWithEntity (class_2237): a block that creates a block entity and
// may give the host a ticker for it.
package net.minecraft;

public abstract class class_2237 extends class_2248 {
    protected class_2237(class_4970.class_2251 settings) {
        super(settings);
    }

    /** createBlockEntity. */
    public abstract class_2586 method_10123(class_2338 pos, class_2680 state);

    /** getTicker: none by default. */
    public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
        return null;
    }

    /** validateTicker: the ticker only when the given type is the expected one. */
    @SuppressWarnings("unchecked")
    protected static <E extends class_2586, A extends class_2586> class_5558<A> method_31618(class_2591<A> given, class_2591<E> expected, class_5558<? super E> ticker) {
        return expected == given ? (class_5558<A>) ticker : null;
    }
}
