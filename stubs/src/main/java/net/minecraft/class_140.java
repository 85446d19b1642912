// Stand-in for the game's UncaughtExceptionLogger: logs what kills a thread.
package net.minecraft;

import org.slf4j.Logger;

public class class_140 implements Thread.UncaughtExceptionHandler {
    private final Logger logger;

    public class_140(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        logger.error("Caught previously unhandled exception :", throwable);
    }
}
