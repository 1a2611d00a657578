// A stand-in for Conceal (com.facebook.conceal), whose crypto is native code built for Android
// devices: the crypto cannot start.
package com.facebook.crypto.exception;

public class CryptoInitializationException extends Exception {
    public CryptoInitializationException(Throwable cause) {
        super(cause);
    }
}
