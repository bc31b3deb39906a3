// Replacement for the ZBar library's image (the native ZBar cannot load here): an 8-bit grey
// ("Y800") frame and the part of it to scan.
package com.sourceforge.zbar;

public class ZbarImage {

    final int width;
    final int height;
    int cropLeft;
    int cropTop;
    int cropWidth;
    int cropHeight;
    byte[] data;

    /**
     * Only "Y800" is used: the first width * height bytes of the data are the grey pixels.
     */
    public ZbarImage(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.cropWidth = width;
        this.cropHeight = height;
    }

    public void setCrop(int left, int top, int width, int height) {
        cropLeft = left;
        cropTop = top;
        cropWidth = width;
        cropHeight = height;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
