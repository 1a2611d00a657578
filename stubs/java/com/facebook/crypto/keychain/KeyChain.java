// A stand-in for Conceal (com.facebook.conceal), whose crypto is native code built for Android
// devices: where Crypto gets its key.
package com.facebook.crypto.keychain;

import com.facebook.crypto.exception.KeyChainException;

public interface KeyChain {
    /**
     * Conceal's KeyChain also gives MAC keys and IVs.
     */
    byte[] getCipherKey() throws KeyChainException;
}
