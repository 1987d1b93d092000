// Stand-in for Minecraft's ActionResult (class_1269).
package net.minecraft;

public interface class_1269 {
    class_1269 field_5812 = new Result("SUCCESS", true);
    class_1269 field_5811 = new Result("PASS", false);
    class_1269 field_52423 = new Result("PASS_TO_DEFAULT_BLOCK_ACTION", false);

    /** isAccepted. */
    boolean isAccepted();

    /**
     * A single record type backs every result here, while Minecraft gives each kind of result its
     * own record type.
     */
    record Result(String name, boolean isAccepted) implements class_1269 {
    }
}
