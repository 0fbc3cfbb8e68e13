// Stand-in for com.google.android.gms.maps.model.BitmapDescriptor of Google Maps V2 (not served here).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/** A marker's icon. */
public final class BitmapDescriptor
{
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }
}
