/*
 * Orders camera sizes by pixel area, smallest first, for chooseBestSize. Equal areas compare as 0,
 * so 640x480 and 480x640 tie and keep their relative order under Collections.sort.
 */
package com.pelvanex.studio;

import android.hardware.Camera;

import java.util.Comparator;

class SizeComparator implements Comparator
{
    final Broadcaster controller;

    SizeComparator(Broadcaster controller)
    {
        this.controller = controller;
    }

    @Override
    public int compare(Object object1, Object object2)
    {
        return compareSizes((Camera.Size)object1, (Camera.Size)object2);
    }

    public int compareSizes(Camera.Size size1, Camera.Size size2)
    {
        return (size1.width * size1.height) > (size2.width * size2.height) ? 1 :
               (size1.width * size1.height) < (size2.width * size2.height) ? -1 : 0;
    }
}
