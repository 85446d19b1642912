// Stand-in for the game's TickablePacketListener (type only).
package net.minecraft;

public interface class_7633 {
}
