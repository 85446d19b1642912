// Stand-in for the game's LoginKeyC2SPacket: the client's secret key and the server's nonce,
// each encrypted with the server's RSA public key.
package net.minecraft;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the two ciphertexts only in memory; the game's packet also reads them from and writes them
 * to the network buffer.
 */
public class class_2917 {
    private final byte[] encryptedSecretKey;
    private final byte[] encryptedNonce;

    public class_2917(SecretKey secretKey, PublicKey publicKey, byte[] nonce) throws class_5525 {
        this.encryptedSecretKey = rsa(Cipher.ENCRYPT_MODE, publicKey, secretKey.getEncoded());
        this.encryptedNonce = rsa(Cipher.ENCRYPT_MODE, publicKey, nonce);
    }

    /** verifySignedNonce */
    public boolean method_43643(byte[] nonce, PrivateKey privateKey) {
        try {
            return Arrays.equals(nonce, rsa(Cipher.DECRYPT_MODE, privateKey, encryptedNonce));
        } catch (class_5525 e) {
            return false;
        }
    }

    /** decryptSecretKey */
    public SecretKey method_12654(PrivateKey privateKey) throws class_5525 {
        return new SecretKeySpec(rsa(Cipher.DECRYPT_MODE, privateKey, encryptedSecretKey), "AES");
    }

    private static byte[] rsa(int opMode, Key key, byte[] data) throws class_5525 {
        try {
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(opMode, key);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new class_5525(e);
        }
    }
}
