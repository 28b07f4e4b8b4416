// Stands in for com.google.android.gms.vision.barcode.BarcodeDetector (Google Mobile Vision), not served.
package com.google.android.gms.vision.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Reader;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** Decodes each frame with zxing, PDF417 first; one barcode per frame, its id fixed by its value. */
public final class BarcodeDetector extends Detector<Barcode> {
    // In the order of the Barcode format bits (CODE_128 = 1 ... AZTEC = 4096).
    private static final BarcodeFormat[] FORMATS = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93, BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8, BarcodeFormat.ITF, BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};
    private final Map<String, Integer> mIds = new HashMap<>();

    private BarcodeDetector() {
    }

    public static class Builder {
        /**
         * The context is ignored, and this Builder has no setBarcodeFormats, so every format in
         * FORMATS is always tried; the library's Builder lets callers narrow the formats.
         */
        public Builder(Context context) {
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }

    @Override
    public SparseArray<Barcode> detect(Frame frame) {
        SparseArray<Barcode> items = new SparseArray<>();
        Frame.Metadata m = frame.getMetadata();
        int w = m.getWidth(), h = m.getHeight();
        LuminanceSource source;
        Bitmap bitmap = frame.getBitmap();
        if (bitmap != null) {
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            source = new RGBLuminanceSource(w, h, pixels);
        } else {
            ByteBuffer buf = frame.getGrayscaleImageData();
            byte[] data = buf.hasArray() ? buf.array() : new byte[buf.remaining()];
            if (!buf.hasArray()) {
                buf.duplicate().get(data);
            }
            source = new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false);
        }
        // Only the first zxing result is kept, so at most one barcode comes back per frame, while
        // the library's detector can report several barcodes in one frame.
        Result result = decode(source);
        if (result == null) {
            return items;
        }
        Barcode barcode = new Barcode();
        barcode.rawValue = result.getText();
        barcode.displayValue = result.getText();
        barcode.format = 1 << Arrays.asList(FORMATS).indexOf(result.getBarcodeFormat());
        ResultPoint[] points = result.getResultPoints();
        barcode.cornerPoints = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            // Into the upright image: each quarter turn maps (x, y) to (height - y, x).
            float x = points[i].getX(), y = points[i].getY(), fw = w, fh = h;
            for (int r = 0; r < m.getRotation(); r++) {
                float t = x;
                x = fh - y;
                y = t;
                t = fw;
                fw = fh;
                fh = t;
            }
            barcode.cornerPoints[i] = new Point((int) x, (int) y);
        }
        Integer id = mIds.get(barcode.rawValue);
        if (id == null) {
            id = mIds.size();
            mIds.put(barcode.rawValue, id);
        }
        items.put(id, barcode);
        return items;
    }

    /** The zxing part: PDF417 first, then every format, each with two binarizers; null if none. */
    public static Result decode(LuminanceSource source) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(FORMATS));
        for (Reader reader : new Reader[]{new PDF417Reader(), new MultiFormatReader()}) {
            for (BinaryBitmap image : new BinaryBitmap[]{new BinaryBitmap(new HybridBinarizer(source)),
                    new BinaryBitmap(new GlobalHistogramBinarizer(source))}) {
                try {
                    return reader.decode(image, hints);
                } catch (ReaderException e) {
                    reader.reset();
                }
            }
        }
        return null;
    }
}
