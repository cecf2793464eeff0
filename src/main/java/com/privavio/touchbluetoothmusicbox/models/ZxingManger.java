package com.privavio.touchbluetoothmusicbox.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Reads the QR code of a bundled picture.
 */
public class ZxingManger {

    /**
     * Returns what the drawable's QR code holds, or null when no code is found in it.
     */
    public Result parseQRcodeBitmap(int drawableId, Context context) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new QRCodeReader().decode(binaryBitmap);
        } catch (ReaderException e) {
            return null;
        }
    }
}
