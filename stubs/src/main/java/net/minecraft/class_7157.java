// Stand-in for the game's CommandRegistryAccess (type only).
package net.minecraft;

public interface class_7157 {
}
