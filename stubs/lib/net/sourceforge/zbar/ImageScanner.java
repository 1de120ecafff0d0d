// Stand-in for the ZBar Java binding: hands the image's luminance bytes to zxing, which decodes every barcode in it; the symbologies enabled through setConfig are the ones kept.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
	/** ZBar's symbology numbers (the ints that setConfig takes) for the formats zxing reads. */
	private static final Map<BarcodeFormat, Integer> SYMBOLOGY = new EnumMap<BarcodeFormat, Integer>(BarcodeFormat.class);
	static {
		SYMBOLOGY.put(BarcodeFormat.EAN_8, 8);
		SYMBOLOGY.put(BarcodeFormat.UPC_E, 9);
		SYMBOLOGY.put(BarcodeFormat.UPC_A, 12);
		SYMBOLOGY.put(BarcodeFormat.EAN_13, 13);
		SYMBOLOGY.put(BarcodeFormat.ITF, 25);
		SYMBOLOGY.put(BarcodeFormat.RSS_14, 34);
		SYMBOLOGY.put(BarcodeFormat.RSS_EXPANDED, 35);
		SYMBOLOGY.put(BarcodeFormat.CODABAR, 38);
		SYMBOLOGY.put(BarcodeFormat.CODE_39, 39);
		SYMBOLOGY.put(BarcodeFormat.PDF_417, 57);
		SYMBOLOGY.put(BarcodeFormat.QR_CODE, 64);
		SYMBOLOGY.put(BarcodeFormat.CODE_93, 93);
		SYMBOLOGY.put(BarcodeFormat.CODE_128, 128);
	}

	/** Enabled unless set otherwise; Symbol.NONE sets every symbology at once. */
	private boolean allEnabled = true;
	private final Map<Integer, Boolean> enabled = new HashMap<Integer, Boolean>();
	private SymbolSet results = new SymbolSet(new ArrayList<Symbol>());

	/**
	 * Only Config.ENABLE changes what is found; zxing reads the whole image, so the scan densities
	 * are taken and have no effect.
	 */
	public void setConfig(int symbology, int config, int value) {
		if (config != Config.ENABLE)
			return;
		if (symbology == Symbol.NONE) {
			allEnabled = value != 0;
			enabled.clear();
		} else {
			enabled.put(symbology, value != 0);
		}
	}

	/**
	 * Decodes the image and returns how many barcodes it holds (0 for none). The image must be
	 * luminance bytes, one per pixel row by row ("Y800" or "GREY"); a camera's NV21 frame starts
	 * with exactly that plane.
	 */
	public int scanImage(Image image) {
		if (!"Y800".equals(image.format) && !"GREY".equals(image.format))
			throw new IllegalArgumentException("Unsupported image format: " + image.format);

		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		for (Map.Entry<BarcodeFormat, Integer> entry : SYMBOLOGY.entrySet()) {
			Boolean on = enabled.get(entry.getValue());
			if (on != null ? on : allEnabled)
				formats.add(entry.getKey());
		}

		List<Symbol> found = new ArrayList<Symbol>();
		if (!formats.isEmpty() && image.data != null) {
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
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
