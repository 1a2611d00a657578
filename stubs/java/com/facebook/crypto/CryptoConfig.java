// A stand-in for Conceal (com.facebook.conceal), whose crypto is native code built for Android
// devices: the key size.
package com.facebook.crypto;

public enum CryptoConfig {
    /**
     * Conceal also has KEY_128.
     */
    KEY_256(32);

    public final int keyLength;

    CryptoConfig(int keyLength) {
        this.keyLength = keyLength;
    }
}
