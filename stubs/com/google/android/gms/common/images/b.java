/*
 * Stand-in for Google Play services (obfuscated, not rebuilt): a type ImageManager names; no job
 * uses it.
 */
package com.google.android.gms.common.images;

final class b {
}
