// Stand-in for the game client's ProfileKeys (type only).
package net.minecraft;

public interface class_7853 {
}
