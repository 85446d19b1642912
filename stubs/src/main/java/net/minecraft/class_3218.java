// Stand-in for the game's ServerWorld (type only).
package net.minecraft;

public class class_3218 {
}
