// Stand-in for Minecraft's FluidState (class_3610): the fluid in a block; water only here.
package net.minecraft;

public record class_3610(boolean water) {
    /** isIn(tag). */
    public boolean method_15767(class_6862 tag) {
        return water && tag.equals(class_3486.field_15517);
    }
}
