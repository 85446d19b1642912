// Stand-in for the game's CommandManager.
package net.minecraft;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class class_2170 {
    /** literal */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return new LiteralArgumentBuilder<>(literal);
    }

    /** RegistrationEnvironment */
    public enum class_5364 {
        /**
         * Only DEDICATED here; the game's enum also has ALL and INTEGRATED.
         */
        DEDICATED
    }
}
