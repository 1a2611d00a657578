package com.obtetra.helios.android.util;

import android.util.Base64;

import com.obtetra.helios.android.ObtetraBlueAndroidApplication;
import com.facebook.android.crypto.keychain.AndroidConceal;
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain;
import com.facebook.crypto.Crypto;
import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.Entity;
import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.KeyChain;

import java.io.IOException;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Easy to use handler that encrypts and decrypts strings
 */
public class CredentialManager {

    /**
     * Keys live in shared preferences, so clearing app data makes previously stored ciphertext
     * undecryptable.
     */
    private Crypto mCrypto;
    @Inject
    public CredentialManager() {
        // KeyChain API to generate and store your keys in the shared preferences
        KeyChain keyChain = new SharedPrefsBackedKeyChain(ObtetraBlueAndroidApplication.getContext(), CryptoConfig.KEY_256);

        // Creates a default implementation of the Crypto object
        mCrypto = AndroidConceal.get().createDefaultCrypto(keyChain);
        // Construction never fails on an unavailable crypto; the check is repeated in each call,
        // which throws instead.
        if (!mCrypto.isAvailable()) {
            Timber.w("Unable to get Default Crypto");
        }
    }

    /**
     * encrypt a string using a given key
     *
     * @param input String to be encrypted
     * @param key   Unique key to use in the encryption process
     * @return the base64 encoded encrypted string
     * @throws IOException
     * @throws KeyChainException
     * @throws CryptoInitializationException
     */
    public String encryptString(String input, String key) throws IOException, KeyChainException, CryptoInitializationException {
        // Fails fast with CryptoInitializationException rather than letting the library fail later
        // with a less specific error.
        if (!mCrypto.isAvailable()) {
            throw new CryptoInitializationException(new Throwable());
        }

        // The key is bound as the entity, so decrypting needs the exact same key string or it
        // fails the integrity check.
        byte[] cipherText = mCrypto.encrypt(input.getBytes("UTF-8"), Entity.create(key));
        // Base64.DEFAULT inserts line breaks in long output; decrypt must use the same flag to
        // read it back.
        return Base64.encodeToString(cipherText, Base64.DEFAULT);
    }

    /**
     * decrypt a string using the key used to encrypt the string
     *
     * @param cipher base64 encrypted string
     * @param key    Unique key to use to decipher the encrypted value
     * @return the decrypted string
     * @throws IOException
     * @throws KeyChainException
     * @throws CryptoInitializationException
     */
    public String decryptString(String cipher, String key) throws IOException, KeyChainException, CryptoInitializationException {
        if (!mCrypto.isAvailable()) {
            throw new CryptoInitializationException(new Throwable());
        }

        // Must mirror encryptString: same Base64 flag, same entity key, and UTF-8 for the returned
        // text.
        byte[] plainText = mCrypto.decrypt(Base64.decode(cipher, Base64.DEFAULT), Entity.create(key));
        return new String(plainText, "UTF-8");
    }
}
