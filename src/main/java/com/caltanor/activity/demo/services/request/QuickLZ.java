package com.caltanor.activity.demo.services.request;

/**
 * Decoder for QuickLZ 1.5 blocks (levels 1 and 3, no streaming buffer), the format in which the
 * services send their compressed bodies.
 *
 * A block starts with a header: byte 0 holds the flags (bit 0 set when the data is compressed,
 * bit 1 set for a 9-byte header, bits 2-3 the level, bit 6 always set). A 9-byte header then
 * holds the block size and the decompressed size as 4-byte little-endian numbers; a 3-byte header
 * holds them as one byte each. Uncompressed data follows the header as it is. Compressed data is
 * a run of 32-bit little-endian control words, each followed by the 31 tokens it describes (bit 31
 * is the end marker): a 0 bit is one literal byte, a 1 bit a back reference. At level 1 a
 * reference names a hash slot (the last position whose 3 bytes hashed there) and a length; at
 * level 3 it holds the distance back and the length.
 */
public class QuickLZ {
	private static final int HASH_VALUES = 4096;
	private static final int UNCONDITIONAL_MATCHLEN = 6;
	private static final int UNCOMPRESSED_END = 4;
	private static final int CWORD_LEN = 4;

	private static int headerLen(byte[] source) {
		return ((source[0] & 2) == 2) ? 9 : 3;
	}

	private static int sizeDecompressed(byte[] source) {
		if (headerLen(source) == 9) {
			return (int) fastRead(source, 5, 4);
		}
		return (int) fastRead(source, 2, 1);
	}

	/**
	 * Reads numbytes bytes at i as a little-endian number; bytes past the end of the array read
	 * as 0.
	 */
	private static long fastRead(byte[] a, int i, int numbytes) {
		long l = 0;
		for (int j = 0; j < numbytes && i + j < a.length; j++) {
			l |= (((long) a[i + j]) & 0xffL) << (j * 8);
		}
		return l;
	}

	private static int hashAt(byte[] a, int i) {
		int fetch = (int) fastRead(a, i, 3);
		return ((fetch >>> 12) ^ fetch) & (HASH_VALUES - 1);
	}

	/**
	 * Returns the bytes of one QuickLZ block. Throws a RuntimeException for a level other than 1
	 * or 3, and an ArrayIndexOutOfBoundsException for a damaged block.
	 */
	public static byte[] decompress(byte[] source) {
		int level = (source[0] >>> 2) & 0x3;
		if (level != 1 && level != 3) {
			throw new RuntimeException("QuickLZ level " + level + " is not supported");
		}
		int size = sizeDecompressed(source);
		int src = headerLen(source);
		byte[] destination = new byte[size];

		if ((source[0] & 1) != 1) {
			System.arraycopy(source, src, destination, 0, size);
			return destination;
		}

		int[] hashtable = new int[HASH_VALUES];
		int lastMatchstart = size - UNCONDITIONAL_MATCHLEN - UNCOMPRESSED_END - 1;
		int lastHashed = -1;
		int dst = 0;
		long cwordVal = 1;

		for (;;) {
			if (cwordVal == 1) {
				cwordVal = fastRead(source, src, CWORD_LEN);
				src += CWORD_LEN;
			}
			int fetch = (int) fastRead(source, src, 4);

			if ((cwordVal & 1) == 1) {
				int matchlen;
				int offset2;
				cwordVal = cwordVal >>> 1;

				if (level == 1) {
					int hash = (fetch >>> 4) & 0xfff;
					offset2 = hashtable[hash];
					if ((fetch & 0xf) != 0) {
						matchlen = (fetch & 0xf) + 2;
						src += 2;
					} else {
						matchlen = source[src + 2] & 0xff;
						src += 3;
					}
				} else {
					int offset;
					if ((fetch & 3) == 0) {
						offset = (fetch & 0xff) >>> 2;
						matchlen = 3;
						src++;
					} else if ((fetch & 2) == 0) {
						offset = (fetch & 0xffff) >>> 2;
						matchlen = 3;
						src += 2;
					} else if ((fetch & 1) == 0) {
						offset = (fetch & 0xffff) >>> 6;
						matchlen = ((fetch >>> 2) & 15) + 3;
						src += 2;
					} else if ((fetch & 127) != 3) {
						offset = (fetch >>> 7) & 0x1ffff;
						matchlen = ((fetch >>> 2) & 0x1f) + 2;
						src += 3;
					} else {
						offset = fetch >>> 15;
						matchlen = ((fetch >>> 7) & 255) + 3;
						src += 4;
					}
					offset2 = dst - offset;
				}

				// Byte by byte, so a reference may overlap the bytes it produces.
				for (int i = 0; i < matchlen; i++) {
					destination[dst + i] = destination[offset2 + i];
				}
				dst += matchlen;

				if (level == 1) {
					// The encoder hashed every position up to the start of this match, not the
					// positions inside it.
					while (lastHashed < dst - matchlen) {
						lastHashed++;
						hashtable[hashAt(destination, lastHashed)] = lastHashed;
					}
					lastHashed = dst - 1;
				}
			} else if (dst < lastMatchstart) {
				destination[dst] = source[src];
				dst++;
				src++;
				cwordVal = cwordVal >>> 1;
				if (level == 1) {
					while (lastHashed < dst - 3) {
						lastHashed++;
						hashtable[hashAt(destination, lastHashed)] = lastHashed;
					}
				}
			} else {
				// The last bytes are always literals.
				while (dst <= size - 1) {
					if (cwordVal == 1) {
						src += CWORD_LEN;
						cwordVal = 1L << 31;
					}
					destination[dst] = source[src];
					dst++;
					src++;
					cwordVal = cwordVal >>> 1;
				}
				return destination;
			}
		}
	}
}
