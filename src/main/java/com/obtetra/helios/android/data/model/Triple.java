package com.obtetra.helios.android.data.model;

/**
 * Three values kept together, like android.util.Pair with a third; DataManager keeps a stored
 * credential in it as user, password and creation time.
 */
public class Triple<F, S, T> {
    /**
     * The fields are public and final, so a Triple never changes after it is built; any of the
     * three may be null.
     */
    public final F first;
    public final S second;
    public final T third;

    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
