/*
 * Holds a clip's identifiers and URI in public, mutable fields, with no logic.
 */
package com.obtetra.helios.android.data.model;

public class ClipUrlResponse {
    public String Id;
    public String clipId;
    public String Uri;
}
