// Stand-in for the game's NetworkEncryptionUtils: the AES/CFB8 cipher and the server id hash.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.PublicKey;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public class class_3515 {
    /** cipherFromKey */
    public static Cipher method_15235(int opMode, Key key) throws class_5525 {
        try {
            Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
            cipher.init(opMode, key, new IvParameterSpec(key.getEncoded()));
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new class_5525(e);
        }
    }

    /** computeServerId: SHA-1 of the base id, the secret key and the public key */
    public static byte[] method_15240(String baseServerId, PublicKey publicKey, SecretKey secretKey) throws class_5525 {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(baseServerId.getBytes(StandardCharsets.ISO_8859_1));
            digest.update(secretKey.getEncoded());
            digest.update(publicKey.getEncoded());
            return digest.digest();
        } catch (GeneralSecurityException e) {
            throw new class_5525(e);
        }
    }
}
