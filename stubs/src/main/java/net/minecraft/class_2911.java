// Stand-in for the game's ServerLoginPacketListener (type only).
package net.minecraft;

public interface class_2911 {
}
