// Stand-in for the game's DisconnectionInfo (type only).
package net.minecraft;

public class class_9812 {
}
