// Stand-in for Minecraft's LivingEntity (class_1309), with the Entity members the mod calls:
// position, name, id, tags, health and damage.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class class_1309 {
    private final UUID uuid;
    private final String name;
    // Players start at the spawn point 0 64 0.
    protected double x, y = 64, z;
    private final Set<String> commandTags = new LinkedHashSet<>();
    float health = 20.0f;
    class_1937 world;

    protected class_1309(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    /** getUuid. */
    public UUID method_5667() { return uuid; }

    /** getName. */
    public class_2561 method_5477() { return class_2561.method_43470(name); }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getBlockPos. */
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** squaredDistanceTo. */
    public double method_5649(double px, double py, double pz) {
        return (x - px) * (x - px) + (y - py) * (y - py) + (z - pz) * (z - pz);
    }

    /** isTouchingWater: standing in a water block. */
    public boolean method_5799() {
        // Only the block at the entity's feet counts here, unlike Minecraft, which checks water
        // against the whole bounding box.
        return world != null && world.method_8316(method_24515()).water();
    }

    /** damage. */
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        // The full amount is subtracted and true is always returned, unlike Minecraft, where
        // damage can be refused or reduced by armor; each hit is also printed to the console.
        health = Math.max(0.0f, health - amount);
        world.getServer().getConsole().println("[damage] " + name + " took " + amount + " (" + source.name() + "), health " + health);
        return true;
    }

    /** getCommandTags. */
    public Set<String> method_5752() { return commandTags; }

    /** addCommandTag. */
    public boolean method_5780(String tag) { return commandTags.add(tag); }
}
