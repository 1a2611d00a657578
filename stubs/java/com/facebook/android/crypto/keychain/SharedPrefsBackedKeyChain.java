// A stand-in for Conceal (com.facebook.conceal), whose crypto is native code built for Android
// devices: a random key made on first use and kept, Base64-encoded, in the app's shared
// preferences.
package com.facebook.android.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.CryptoConfig;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.KeyChain;

import java.security.SecureRandom;

/**
 * Unlike Conceal's key chain, which also gives a MAC key and new IVs and can destroy its stored
 * keys, this stub only makes, keeps and returns the cipher key.
 */
public class SharedPrefsBackedKeyChain implements KeyChain {
    static final String SHARED_PREF_NAME = "crypto";
    static final String CIPHER_KEY_PREF = "cipher_key";

    private final SharedPreferences mSharedPreferences;
    private final CryptoConfig mCryptoConfig;
    private byte[] mCipherKey;

    public SharedPrefsBackedKeyChain(Context context, CryptoConfig config) {
        mSharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        mCryptoConfig = config;
    }

    @Override
    public synchronized byte[] getCipherKey() throws KeyChainException {
        if (mCipherKey == null) {
            String stored = mSharedPreferences.getString(CIPHER_KEY_PREF, null);
            if (stored != null) {
                mCipherKey = Base64.decode(stored, Base64.DEFAULT);
            } else {
                mCipherKey = new byte[mCryptoConfig.keyLength];
                new SecureRandom().nextBytes(mCipherKey);
                if (!mSharedPreferences.edit()
                        .putString(CIPHER_KEY_PREF, Base64.encodeToString(mCipherKey, Base64.DEFAULT))
                        .commit()) {
                    throw new KeyChainException("could not save the key", null);
                }
            }
        }
        return mCipherKey.clone();
    }
}
