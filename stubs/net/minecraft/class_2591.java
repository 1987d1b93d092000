// Stand-in for Minecraft's BlockEntityType (class_2591): the type a block entity is ticked for.
// Blocks create their entities through createBlockEntity, so the type holds nothing more here.
package net.minecraft;

public class class_2591<T extends class_2586> {
}
