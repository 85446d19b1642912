// Stand-in for the game client's ProfileKeysImpl (type only).
package net.minecraft;

public class class_7434 {
}
