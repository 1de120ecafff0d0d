// Stand-in for the ZBar Java binding: hands the image's luminance bytes to zxing, which decodes every barcode in it.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
	private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

	/** zxing reads the whole image for every format it knows, so the settings have no effect. */
	public void setConfig(int symbology, int config, int value) {
	}

	/**
	 * Decodes the image and returns how many barcodes it holds (0 for none). The image must be
	 * luminance bytes, one per pixel row by row ("Y800" or "GREY"); a camera's NV21 frame starts
	 * with exactly that plane.
	 */
	public int scanImage(Image image) {
		if (!"Y800".equals(image.format) && !"GREY".equals(image.format))
			throw new IllegalArgumentException("Unsupported image format: " + image.format);

		List<Symbol> found = new ArrayList<Symbol>();
		if (image.data != null) {
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height, 0, 0,
					image.width, image.height, false);
			try {
				Result[] decoded = new GenericMultipleBarcodeReader(new MultiFormatReader())
						.decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
				for (Result result : decoded)
					found.add(new Symbol(result.getText()));
			} catch (NotFoundException e) {
				// No barcode in this image.
			}
		}
		results = new SymbolSet(found);
		return found.size();
	}

	/** The barcodes of the last scan. */
	public SymbolSet getResults() {
		return results;
	}
}
