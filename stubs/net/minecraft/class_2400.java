// Stand-in for Minecraft's SimpleParticleType (class_2400); particles are not drawn here.
package net.minecraft;

public final class class_2400 {
}
