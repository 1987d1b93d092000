// Stand-in for Minecraft's PlayerConfigEntry (class_11560): a player's id and name for the op list.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public record class_11560(GameProfile profile) {
}
