/*
 * Stand-in for the Google Mobile Ads SDK (obfuscated, not rebuilt): an ad request.
 */
package com.google.android.gms.ads;

public final class d {
}
