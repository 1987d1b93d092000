package com.example.blockbyte.blocks;

import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_4970;

/**
 * Data Cable – joins machines to a Mining Controller; the controller's scan lights it while the
 * network mines.
 */
public class DataCableBlock extends class_2248 {
    /** Set by the controller's scan; false by default. */
    public static final class_2746 ACTIVE = class_2746.method_11825("active");

    public DataCableBlock(class_4970.class_2251 properties) {
        super(properties);
        // Cables start unlit; this class never sets ACTIVE itself, only the controller's scan
        // does.
        this.method_9590(this.field_10647.method_11664().method_11657(ACTIVE, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(ACTIVE);
    }
}
