// A stand-in for Conceal (com.facebook.conceal), whose crypto is native code built for Android
// devices: the key chain cannot give a key.
package com.facebook.crypto.exception;

public class KeyChainException extends Exception {
    public KeyChainException(String message, Throwable cause) {
        super(message, cause);
    }
}
