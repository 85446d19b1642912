// Stand-in for the game's ClientConnection: the client's address and the ciphers set up for it.
package net.minecraft;

import java.net.SocketAddress;

import javax.crypto.Cipher;

public class class_2535 {
    private final SocketAddress address;
    private Cipher decryptCipher;
    private Cipher encryptCipher;

    public class_2535(SocketAddress address) {
        this.address = address;
    }

    /** setupEncryption */
    public void method_10746(Cipher decryptionCipher, Cipher encryptionCipher) {
        this.decryptCipher = decryptionCipher;
        this.encryptCipher = encryptionCipher;
    }

    /** getAddress */
    public SocketAddress method_10755() {
        return address;
    }
}
