// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory of Google Maps V2 (not served here).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory
{
    public static BitmapDescriptor fromBitmap(Bitmap image)
    {
        return new BitmapDescriptor(image);
    }
}
