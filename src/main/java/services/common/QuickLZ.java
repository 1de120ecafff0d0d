package services.common;

/**
 * Decompressor for QuickLZ 1.5 packets, in which the servers send their compressed answers.
 * <p>
 * A packet starts with a header of 3 or 9 bytes. Byte 0 holds flags: bit 0 set means the body is
 * compressed (clear: the body is the data itself), bit 1 set means the long 9-byte header, bits
 * 2-3 the compression level (1 or 3 here). The short header then gives the packet size and the
 * data size in one byte each (bytes 1 and 2), the long header in four little-endian bytes each
 * (bytes 1-4 and 5-8).
 * <p>
 * A compressed body is a series of groups, each led by a 32-bit little-endian control word whose
 * bits, lowest first, tell for each following item whether it is a literal byte (0) or a match
 * (1); bit 31 is a sentinel that marks the end of the group. The last bytes of the data are always
 * literals.
 */
public class QuickLZ {

	private static final int HASH_VALUES = 4096;
	private static final int UNCONDITIONAL_MATCHLEN = 6;
	private static final int UNCOMPRESSED_END = 4;
	private static final int CWORD_LEN = 4;

	public static int headerLen(byte[] source) {
		return ((source[0] & 2) == 2) ? 9 : 3;
	}

	public static int sizeDecompressed(byte[] source) {
		if (headerLen(source) == 9) {
			return (int) fastRead(source, 5, 4);
		}
		return (int) fastRead(source, 2, 1);
	}

	/**
	 * Little-endian read of numbytes bytes; bytes past the end of the array read as 0.
	 */
	private static long fastRead(byte[] a, int i, int numbytes) {
		long l = 0;
		for (int j = 0; j < numbytes && i + j < a.length; j++) {
			l |= (((long) a[i + j]) & 0xffL) << (j * 8);
		}
		return l;
	}

	public static byte[] decompress(byte[] source) {
		int size = sizeDecompressed(source);
		int src = headerLen(source);
		byte[] destination = new byte[size];

		if ((source[0] & 1) != 1) {
			System.arraycopy(source, src, destination, 0, size);
			return destination;
		}

		int level = (source[0] >>> 2) & 0x3;
		if (level != 1 && level != 3) {
			throw new RuntimeException("QuickLZ level " + level + " is not supported");
		}

		int dst = 0;
		long cwordVal = 1;
		int[] hashtable = new int[HASH_VALUES];
		int lastMatchstart = size - UNCONDITIONAL_MATCHLEN - UNCOMPRESSED_END - 1;
		int lastHashed = -1;

		for (;;) {
			if (cwordVal == 1) {
				cwordVal = fastRead(source, src, CWORD_LEN);
				src += CWORD_LEN;
			}

			if (dst > lastMatchstart) {
				// Tail: only literals remain, control words are skipped.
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

			int fetch = (int) fastRead(source, src, 4);

			if ((cwordVal & 1) == 1) {
				int matchlen;
				int offset2;
				cwordVal = cwordVal >>> 1;

				if (level == 1) {
					// 12-bit hash of the match's first 3 bytes, then a 4-bit length or a length
					// byte.
					int hash = (fetch >>> 4) & 0xfff;
					offset2 = hashtable[hash];
					if ((fetch & 0xf) != 0) {
						matchlen = (fetch & 0xf) + 2;
						src += 2;
					} else {
						matchlen = ((int) source[src + 2]) & 0xff;
						src += 3;
					}
				} else {
					// Distance back from the current position, in one of five encodings told by
					// the low bits.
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

				// Byte by byte: source and destination of a match may overlap.
				for (int i = 0; i < matchlen; i++) {
					destination[dst + i] = destination[offset2 + i];
				}
				dst += matchlen;

				if (level == 1) {
					lastHashed = updateHashUpto(destination, hashtable, lastHashed, dst - matchlen);
					lastHashed = dst - 1;
				}
			} else {
				destination[dst] = source[src];
				dst++;
				src++;
				cwordVal = cwordVal >>> 1;
				if (level == 1) {
					lastHashed = updateHashUpto(destination, hashtable, lastHashed, dst - 3);
				}
			}
		}
	}

	/**
	 * Level 1 keeps, for the hash of each 3-byte string, the last position where it started; the
	 * decompressor fills the table as the compressor did.
	 */
	private static int updateHashUpto(byte[] destination, int[] hashtable, int lastHashed, int max) {
		while (lastHashed < max) {
			lastHashed++;
			int fetch = (int) fastRead(destination, lastHashed, 3);
			int hash = ((fetch >>> 12) ^ fetch) & (HASH_VALUES - 1);
			hashtable[hash] = lastHashed;
		}
		return lastHashed;
	}
}
