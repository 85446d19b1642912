// Stand-in for the game's NetworkEncryptionException.
package net.minecraft;

public class class_5525 extends Exception {
    public class_5525(Throwable cause) {
        super(cause);
    }
}
