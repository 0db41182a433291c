/*
 * Replacement for ZBar's ImageScanner (the ZBar Android library is native and not served by any
 * registry): the decoding is handed on to ZXing, which reads every barcode format it knows.
 */
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.List;

public class ImageScanner {
    private final MultiFormatReader reader = new MultiFormatReader();
    private List<Symbol> results = new ArrayList<>();

    /** ZBar's scan density settings; ZXing picks its own, so they are not kept. */
    public void setConfig(int symbology, int config, int value) {
    }

    /** Returns the number of codes found (0 for none). */
    public int scanImage(Image image) {
        results = new ArrayList<>();
        if (image.data == null || image.data.length < image.width * image.height) {
            return 0;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                0, 0, image.width, image.height, false);
        try {
            // At most one code per frame comes back, since decode returns a single result, where
            // ZBar can report several.
            results.add(new Symbol(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
        } catch (ReaderException e) {
            return 0;
        } finally {
            reader.reset();
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return new SymbolSet(results);
    }
}
