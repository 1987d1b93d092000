// Stand-in for Minecraft's PlayerEntity (class_1657): inventory, hands, sneaking and messages.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    private boolean sneaking;

    protected class_1657(GameProfile profile) {
        super(profile.id(), profile.name());
        this.profile = profile;
    }

    /** getGameProfile. */
    public GameProfile method_7334() { return profile; }

    /** getInventory. */
    public class_1661 method_31548() { return inventory; }

    /** getStackInHand: the selected hotbar slot; the off hand is always empty here. */
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_5438(inventory.selectedSlot) : class_1799.field_8037;
    }

    /** isSneaking. */
    public boolean method_5715() { return sneaking; }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    /** sendMessage(text, overlay): overlay lines go to the action bar. */
    public abstract void method_7353(class_2561 message, boolean overlay);

    /** dropItem: the stack falls at the player's feet. */
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        // retainOwnership is ignored; vanilla throws the stack from eye height toward where the
        // player looks.
        world.dropStack(x, y, z, stack);
    }

    static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
