/*
 * Holds per-instance state for image work: a context, an executor service, a handler and three
 * maps.
 */
package com.google.android.gms.common.images;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.internal.uk;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public final class ImageManager {
    Context c;
    ExecutorService e;
    b f;
    Handler d;

    final static Object a = new Object();

    /**
     * Static, so every instance shares this one set.
     */
    static HashSet b = new HashSet<>();
    Map h;
    Map i;
    Map j;
    uk g;
}
