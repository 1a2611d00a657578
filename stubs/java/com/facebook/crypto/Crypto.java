// A stand-in for Conceal (com.facebook.conceal), whose crypto is native code built for Android
// devices. It encrypts with the JDK's AES/GCM under the key chain's key, binding the entity's
// name as associated data; the output is the 12-byte IV followed by the cipher text and its tag.
package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.KeyChain;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;

    private final KeyChain mKeyChain;
    private final SecureRandom mRandom = new SecureRandom();

    public Crypto(KeyChain keyChain) {
        mKeyChain = keyChain;
    }

    /**
     * Conceal reports whether its native library loaded; this only checks that the JDK offers
     * AES/GCM.
     */
    public boolean isAvailable() {
        try {
            Cipher.getInstance(TRANSFORMATION);
            return true;
        } catch (GeneralSecurityException e) {
            return false;
        }
    }

    public byte[] encrypt(byte[] plainText, Entity entity)
            throws KeyChainException, CryptoInitializationException, IOException {
        byte[] iv = new byte[IV_LENGTH];
        mRandom.nextBytes(iv);
        byte[] sealed = run(Cipher.ENCRYPT_MODE, iv, plainText, entity);
        // Conceal also writes two header bytes before the IV, so its output and this one do not
        // interchange.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return out;
    }

    /**
     * @throws IOException when the cipher text was altered or made with another key or entity.
     */
    public byte[] decrypt(byte[] cipherText, Entity entity)
            throws KeyChainException, CryptoInitializationException, IOException {
        if (cipherText.length < IV_LENGTH) {
            throw new IOException("cipher text too short");
        }
        return run(Cipher.DECRYPT_MODE, Arrays.copyOf(cipherText, IV_LENGTH),
                Arrays.copyOfRange(cipherText, IV_LENGTH, cipherText.length), entity);
    }

    private byte[] run(int mode, byte[] iv, byte[] input, Entity entity)
            throws KeyChainException, CryptoInitializationException, IOException {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(mKeyChain.getCipherKey(), "AES"), new GCMParameterSpec(TAG_BITS, iv));
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
        cipher.updateAAD(entity.getBytes());
        try {
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IOException("cipher text not authentic", e);
        }
    }
}
