// Stand-in for the game's LoginHelloC2SPacket (type only).
package net.minecraft;

public class class_2915 {
}
