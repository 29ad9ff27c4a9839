/*
 * Stand-in for Google Analytics (obfuscated, not rebuilt): the timing hit builder.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class l {
    private final Map<String, String> fields = new HashMap<String, String>();

    public l() {
        // The real Analytics builders store the hit type under the key &t, not hitType.
        fields.put("hitType", "timing");
    }

    public l a(String category) {
        fields.put("category", category);
        return this;
    }

    public l b(String variable) {
        fields.put("variable", variable);
        return this;
    }

    public l c(String label) {
        fields.put("label", label);
        return this;
    }

    public l a(long value) {
        fields.put("value", String.valueOf(value));
        return this;
    }

    public Map<String, String> a() {
        return new HashMap<String, String>(fields);
    }
}
