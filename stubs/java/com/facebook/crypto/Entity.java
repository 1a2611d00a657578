// A stand-in for Conceal (com.facebook.conceal), whose crypto is native code built for Android
// devices: the name a cipher text is bound to.
package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

public class Entity {
    private final byte[] bytes;

    private Entity(String name) {
        bytes = name.getBytes(StandardCharsets.UTF_8);
    }

    public static Entity create(String name) {
        return new Entity(name);
    }

    public byte[] getBytes() {
        return bytes.clone();
    }
}
