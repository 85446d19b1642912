// Stand-in for the game's Formatting.
package net.minecraft;

public enum class_124 {
    /** RED */
    field_1079,
    /** GREEN */
    field_1060
}
