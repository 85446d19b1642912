// Stand-in for the game's ServerCommandSource: the player (null for the console), its permission level,
// and where the messages sent to it go.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

public class class_2168 {
    private final class_3222 player;
    private final int level;
    private final Consumer<String> output;

    public class_2168(class_3222 player, int level, Consumer<String> output) {
        this.player = player;
        this.level = level;
        this.output = output;
    }

    /** getPlayer */
    public class_3222 method_44023() {
        return player;
    }

    /** sendMessage */
    public void method_45068(class_2561 message) {
        output.accept(message.toString());
    }

    /** sendFeedback */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        output.accept(feedback.get().toString());
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return this.level >= level;
    }
}
