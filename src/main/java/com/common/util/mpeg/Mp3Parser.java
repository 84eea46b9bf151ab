/*
 * Finds MPEG audio frame headers in a byte buffer and decodes the fields of the accepted one into
 * static state, which getBitrate then reads. findFrame slides a 32-bit window one byte at a time
 * until the bits form a legal header. It then confirms the header by checking that another legal
 * header with the same version and layer sits exactly one frame length later. On the first
 * confirmed frame it also reads a Xing, Info or VBRI tag and the encoder extension after it, then
 * narrows headerMask so later calls accept only matching frames. Every field is static, so all
 * instances share one parse state.
 */
package com.common.util.mpeg;

/**
 * MP3文件解析器
 */
public final class Mp3Parser {

	/**
	 * Written by findFrame for the last accepted header and read by getBitrate.
	 */
	private static int version;
	private static int layer;
	private static int protectionBit;
	private static int bitrateIndex;
	private static int samplingIndex;
	private static int paddingBit;

	private static int channelMode;
	private static int modeExtension;
	private static boolean intensityStereo;
	private static boolean msStereo;

	private static int frameLength;
	private static int dataLength;

	private static int sideInfoSize;

	private static int mpegIndex; // Either 0 (MPEG 1) or 1 (MPEG 2/2.5)
	/**
	 * Equals SYNC_CODE until the first frame is confirmed; after that it also fixes that frame's
	 * version and layer bits.
	 */
	private static int headerMask;
	private static int frameCount;
	private static boolean nextHeaderVerified;
	private static float samplesPerFrame;

	private static long trackFrames;

	private static long trackBytes;
	/**
	 * Filled with 100 bytes from a Xing/Info tag, or with entries times columns bytes from a VBRI
	 * tag.
	 */
	private static byte[] toc;

	private static int tocEntries;
	private static int tocColumns;
	private static int tocScale;

	private static String bitrateLabel;
	/**
	 * Kbit/s indexed as [mpegIndex][layer - 1][bitrateIndex]. findFrame rejects indexes 0 and 15,
	 * so lookups use 1 to 14. Example: [0][2][9] gives 128.
	 */
	private static final int[][][] bitrateTable = new int[][][] { {
			new int[] { 0, 32, 64, 96, 128, 160, 192,
					224, 256, 288, 320, 352, 384, 416,
					448 },
			new int[] { 0, 32, 48, 56, 64, 80, 96, 112,
					128, 160, 192, 224, 256, 320, 384 },
			new int[] { 0, 32, 40, 48, 56, 64, 80, 96,
					112, 128, 160, 192, 224, 256, 320 } },
			{ new int[] { 0, 32, 48, 56, 64, 80, 96, 112,
					128, 144, 160, 176, 192, 224, 256 },
					new int[] { 0, 8, 16, 24, 32, 40, 48,
							56, 64, 80, 96, 112, 128, 144,
							160 },
					new int[] { 0, 8, 16, 24, 32, 40, 48,
							56, 64, 80, 96, 112, 128, 144,
							160 } } };

	/**
	 * Indexed by the 2-bit version field, then the sampling index. The zero row and column match
	 * version 1 and sampling index 3, which findFrame rejects, so no frame-length division uses a
	 * zero.
	 */
	private static final int[][] sampleRateTable = new int[][] {
			new int[] { 0x2b11, 0x2ee0, 0x1f40, 0x0 },
			new int[] { 0x0, 0x0, 0x0, 0x0 },
			new int[] { 0x5622, 0x5dc0, 0x3e80, 0x0 },
			new int[] { 0xac44, 0xbb80, 0x7d00, 0x0 },

	};

	private static final int MPEG_1 = 0x3;

	private static final int MPEG_LAYER_1 = 0x1;

	private static final int MPEG_LAYER_2 = 0x2;

	private static final int MPEG_LAYER_3 = 0x3;

	private static final int CHANNEL_MODE_MONO = 0x3;

	/**
	 * Sync bits alone; headerMask equals this only before the first confirmed frame.
	 */
	private static final int SYNC_CODE = 0xffe00000;

	private static int initFlag = 0x1;

	/**
	 * Resets shared static fields, so creating any parser restarts detection for every user of the
	 * class and lets the next confirmed frame parse tags again.
	 */
	public Mp3Parser() {
		Mp3Parser.headerMask = 0xffe00000;
		frameCount = 0;
		nextHeaderVerified = false;
	}

	/**
	 * 当前帧的码率(K)
	 */
	public static int getBitrate() {
		// Meaningful only after findFrame has accepted a frame, since all three indexes come from
		// that header.
		return bitrateTable[mpegIndex][layer - 1][bitrateIndex];
	}

	/**
	 * 在 buf 的前 size 个字节中查找帧头。
	 * 找到时返回帧数据的起始位置；数据不足时返回负数，其绝对值为可丢弃的字节数。
	 */
	public static int findFrame(byte[] buf, int size) {
		// Scanning always starts at index 0; callers shift unused bytes out of the buffer instead
		// of passing a start offset.
		int off = 0;
		int entryOffset = off;

		int bytesLeft = size - off;
		boolean found = false;

		// Too little data returns 0, the same value the 4 - off exit returns for a header at index
		// 0 whose frame is incomplete.
		if (bytesLeft < 4) {
			return 0;
		}

		// Big-endian 32-bit window. The first byte needs no mask because shifting it by 24 pushes
		// its sign-extended bits out.
		int header = buf[off] << 24 | (buf[off + 1] & 0xff) << 16
				| (buf[off + 2] & 0xff) << 8 | (buf[off + 3] & 0xff);
		off += 4;
		while (!found) {
			// Rejects masked sync bits that differ, version 1, layer field 0, bitrate index 15 or
			// 0, and sampling index 3; this also keeps the table lookups below in range.
			if (((header & headerMask) != headerMask)
					|| ((header >> 19) & 0x3) == 0x1
					|| ((header >> 17) & 0x3) == 0x0
					|| ((header >> 12) & 0xf) == 0xf
					|| ((header >> 12) & 0xf) == 0x0
					|| ((header >> 10) & 0x3) == 0x3) {
				header <<= 8;
				header = header | (buf[off++] & 0xff);

				if (off == size) {
					// No header in any byte consumed: the negative result tells the caller to keep
					// only the last 3 bytes, which may start a header. With size 4096 this is
					// -4093.
					return (3 - off);
				}

				continue;
			}

			// A header found after skipped bytes may be a false sync, so it must be confirmed
			// against the next frame again.
			if ((off - entryOffset) > 4) {
				nextHeaderVerified = false;
			}

			// Bit layout: version 19-20, layer 17-18, protection 16, bitrate 12-15, sampling
			// 10-11, padding 9, channel mode 6-7, mode extension 4-5.
			version = (header >> 19) & 0x3;
			layer = 4 - ((header >> 17)) & 0x3;
			protectionBit = (header >> 16) & 0x1;
			bitrateIndex = (header >> 12) & 0xf;
			samplingIndex = (header >> 10) & 0x3;
			paddingBit = (header >> 9) & 0x1;
			channelMode = (header >> 6) & 0x3;
			modeExtension = (header >> 4) & 0x3;

			// channel mode 1: joint stereo
			intensityStereo = ((channelMode == 1) && (modeExtension & 0x2) != 0);
			msStereo = ((channelMode == 1) && (modeExtension & 0x1) != 0);

			mpegIndex = (version == MPEG_1 ? 0 : 1);

			switch (layer) {
			case MPEG_LAYER_1:
				// Layer 1 lengths are counted in 4-byte slots, hence the shift by 2 after adding
				// padding.
				frameLength = bitrateTable[mpegIndex][0][bitrateIndex] * 12000;
				frameLength /= sampleRateTable[version][samplingIndex];

				frameLength = ((frameLength + paddingBit) << 2);
				break;
			case MPEG_LAYER_2:
				frameLength = bitrateTable[mpegIndex][1][bitrateIndex] * 144000;
				frameLength /= sampleRateTable[version][samplingIndex];

				frameLength += paddingBit;
				break;

			case MPEG_LAYER_3:
				frameLength = bitrateTable[mpegIndex][2][bitrateIndex] * 144000;
				// The divisor doubles when mpegIndex is 1, halving the length for the same bitrate
				// and rate.
				frameLength /= (sampleRateTable[version][samplingIndex] << mpegIndex);

				frameLength += paddingBit;

				// Size of the side information that precedes the Xing data.
				if (version == MPEG_1) {
					// Side-information size decides where a tag would start after the header.
					sideInfoSize = ((channelMode == CHANNEL_MODE_MONO) ? 17
							: 32);
				} else {
					sideInfoSize = ((channelMode == CHANNEL_MODE_MONO) ? 9
							: 17);
				}
				break;
			}

			dataLength = frameLength - 4 - sideInfoSize;

			if (protectionBit == 0) {
				// skip 2 crc bytes.
				dataLength -= 2;
			}

			// Counts from the header start (off - 4) to size. Returning 4 - off drops only the
			// bytes before the header, so a refilled buffer begins with it.
			bytesLeft = (size - off) + 4;
			if (bytesLeft < frameLength) {
				return ((4 - off));
			}

			// Skipped while an earlier confirmation still holds and no bytes have been skipped
			// since.
			if (!nextHeaderVerified) {

				// mask that the following frame header must match
				int nextExt = SYNC_CODE | (header & 0x180000) | (header & 0x60000) | (header & 0x60000);

				// The next header's 4 bytes end at off + frameLength, so they must fit within
				// size.
				if ((off + frameLength) > size) {
					return ((4 - off));
				}

				// off - 4 is this header's start, so this reads the word one frame length after
				// it.
				int nextHeader = readInt(buf, off + frameLength - 4);

				if (((nextHeader & nextExt) != nextExt)
						|| ((nextHeader >> 19) & 0x3) == 0x1
						|| ((nextHeader >> 17) & 0x3) == 0x0
						|| ((nextHeader >> 12) & 0xf) == 0xf
						|| ((nextHeader >> 12) & 0xf) == 0x0
						|| ((nextHeader >> 10) & 0x3) == 0x3) {

					// No legal matching header where the next frame should begin: treat this match
					// as a false sync and keep sliding.
					header <<= 8;
					header = header | (buf[off++] & 0xff);

					continue;
				}

				nextHeaderVerified = true;

				// True only for the first confirmed frame since construction; the mask change at
				// the end of this block stops tag parsing from running again.
				if (headerMask == SYNC_CODE) {
					// first frame: look for a Xing/Info/VBRI tag and a LAME extension
					trackFrames = trackBytes / frameLength;

					int frameEnd = off + frameLength - 4;

					if (frameEnd < buf.length) {
						tagParse: {
							// a tag frame has empty side information
							for (int i = 2; i < sideInfoSize; i++) {
								// A tag frame's side information is zero from its third byte on;
								// any nonzero byte means ordinary audio.
								if (buf[off + i] != 0) {
									break tagParse;
								}
							}

							int xingIndex = off + sideInfoSize;

							if (((buf[xingIndex] == 'X') && (buf[xingIndex + 1] == 'i')
									&& (buf[xingIndex + 2] == 'n') && (buf[xingIndex + 3] == 'g'))
									|| ((buf[xingIndex] == 'I') && (buf[xingIndex + 1] == 'n')
											&& (buf[xingIndex + 2] == 'f') && (buf[xingIndex + 3] == 'o'))) {

								// Needs 120 bytes between the tag and the frame end before any
								// field is read.
								if ((frameEnd - xingIndex) < 120) {
									break tagParse;
								}

								// The tag frame carries no audio, so its bytes leave the total.
								trackBytes -= frameLength;

								// Flag bits: 1 frame count, 2 byte count, 4 100-byte TOC, 8
								// quality. Each field is present, in that order, only when its bit
								// is set.
								int flags = readInt(buf, xingIndex + 4);

								if ((flags & 0x1) == 1) {
									trackFrames = readInt(buf, xingIndex + 8);
									System.out.println("track frames: "
											+ trackFrames
											+ "  ["
											+ new String(buf, xingIndex, 4) + "]");
									xingIndex += 4;
								}

								// Skips the 4-byte id and the 4-byte flags. When the frame count
								// is present, the 4 added above skip it too, so xingIndex lands on
								// the next present field.
								xingIndex += 8;

								if ((flags & 0x2) != 0) {

									trackBytes = readInt(buf, xingIndex);
									xingIndex += 4;
									System.out.println(" track bytes: " + trackBytes);
								}

								if ((flags & 0x4) != 0) {
									toc = new byte[100];
									System.arraycopy(buf, xingIndex, toc, 0, 100);
									xingIndex += 100;

								}

								if ((flags & 0x8) != 0) {
									int quality = readInt(buf, xingIndex);
									xingIndex += 4;
									System.out.println("     quality: " + quality);
								}

								tocEntries = 100;
								tocColumns = 1;
								tocScale = 1;
							} else if ((buf[xingIndex] == 'V')
									&& (buf[xingIndex + 1] == 'B')
									&& (buf[xingIndex + 2] == 'R')
									&& (buf[xingIndex + 3] == 'I')) {

								// VBRI fields sit at fixed offsets from the id: quality at 8,
								// bytes at 10, frames at 14, then TOC entry count, scale and
								// column count at 18, 20 and 22. The header ends at 26.
								if ((frameEnd - xingIndex) < 26) {
									break tagParse;
								}
								int qi = ((buf[xingIndex + 8] & 0xff) << 8 | (buf[xingIndex + 9] & 0xff));

								System.out.println("     quality: " + qi + "  ["
										+ new String(buf, 0, xingIndex + 4) + "]");

								trackBytes = readInt(buf, xingIndex + 10);
								System.out.println(" track bytes: " + trackBytes);

								trackFrames = readInt(buf, xingIndex + 14);
								System.out.println("track frames: " + trackFrames);

								tocEntries = (buf[xingIndex + 18] & 0xff) << 8
										| (buf[xingIndex + 19] & 0xff);
								tocScale = (buf[xingIndex + 20] & 0xff) << 8
										| (buf[xingIndex + 21] & 0xff);
								tocColumns = (buf[xingIndex + 22] & 0xff) << 8
										| (buf[xingIndex + 23] & 0xff);

								xingIndex += 26;

								int tlen = tocEntries * tocColumns;

								// The whole TOC must lie inside the frame; otherwise the tag is
								// abandoned.
								if ((frameEnd - xingIndex) < tlen) {
									break tagParse;
								}

								System.out.println("         TOC: " + tocEntries
										+ " * " + tocColumns + " = " + tlen
										+ "factor=" + tocScale);

								toc = new byte[tlen];
								System.arraycopy(buf, xingIndex, toc, 0, tlen);

								xingIndex += tlen;
							} else {
								break tagParse;
							}

							// Read only if 36 bytes remain and the first is nonzero. The layout is
							// a 9-byte name, a revision/method byte, a lowpass byte in units of
							// 100 Hz, a 4-byte float peak, two 16-bit gains, a flags byte and a
							// nominal bitrate byte.
							if (((frameEnd - xingIndex) >= 36) && buf[xingIndex] != 0) {
								String encoder = new String(buf, xingIndex, 9);
								xingIndex += 9;
								System.out.println("     encoder: " + encoder);

								int b1 = (buf[xingIndex] & 0xff);

								int revision = (b1 >> 4);
								int method = b1 & 0xf;
								xingIndex += 1;

								b1 = (buf[xingIndex] & 0xff);
								int lowpass = b1;

								xingIndex += 1;
								System.out.println("     lowpass: " + lowpass * 100
										+ "Hz  [revi " + revision + "]");

								float replayGainPeakSignal = Float
										.intBitsToFloat(readInt(buf, xingIndex));
								xingIndex += 4;

								b1 = (buf[xingIndex] & 0xff);

								int b2 = (buf[xingIndex + 1] & 0xff);
								int radioReplayGain = (b1 << 8) | b2;
								xingIndex += 2;

								b1 = (buf[xingIndex] & 0xff);
								b2 = (buf[xingIndex + 1] & 0xff);

								int audioReplayGain = (b1 << 8) | b2;
								xingIndex += 2;

								// skip encoding flags byte
								xingIndex++;
								int nominalBitrate = (buf[xingIndex] & 0xff);
								xingIndex += 1;

								// Method 1 or 8 uses the header's bitrate. Method 2 or 9 uses the
								// nominal byte, where 255 gets the "or above" suffix. Any other
								// method is VBR: method 4 with nominal 160 gives "VBR 160K" plus
								// that suffix, and nominal 0 gives plain "VBR".
								switch (method) {
								case 1:
								case 8:
									bitrateLabel = String.format("CBR %1$dK",
											getBitrate());
									break;
								case 2:
								case 9:
									if (nominalBitrate < 255) {
										bitrateLabel = String
												.format("ABR %1$dK", nominalBitrate);
									} else {
										bitrateLabel = String.format("ABR %1$dK以上",
												nominalBitrate);
									}
									break;
								default:
									if (nominalBitrate == 0) {
										bitrateLabel = "VBR";
									} else {
										bitrateLabel = String.format("VBR %1$dK以上",
												nominalBitrate);
									}
									break;
								}

								xingIndex += 3;// skip 2 encoder delays.

								// Skip misc byte
								xingIndex = xingIndex + 1;

								byte mp3Gain = buf[xingIndex++];
								if (mp3Gain != 0) {
									System.out.println("    MP3 Gain: " + mp3Gain
											+ " [psa=" + replayGainPeakSignal
											+ ",rrg=" + radioReplayGain + ",arg="
											+ audioReplayGain + "]");
								}

								int surround = (buf[xingIndex] & 0xff) << 8
										| (buf[xingIndex + 1] & 0xff);

								// Bits 11-13 hold the surround code; the low 11 bits hold a preset
								// number.
								switch (surround >> 11 & 0x7) {
								case 0x01:
									System.out.println("    surround: DPL");
									break;

								case 0x02:
									System.out.println("    surround: DPL2");
									break;

								case 0x03:
									System.out.println("    surround: Ambisonic");
									break;

								case 0x07:
									System.out.println("    surround: invalid data");
									break;

								}
								if ((surround & 2047) != 0) {
									System.out.println("    surround: preset "
											+ (surround & 2047));
								}

								xingIndex += 2;
								// A nonzero length here overrides the byte count taken from the
								// tag.
								int length = readInt(buf, xingIndex);
								if (length != 0) {
									trackBytes = length;
								}
							} else {
								// A tag without the extension is labelled VBR whatever its kind.
								bitrateLabel = "VBR";
							}
						}
					}
					// From here on, only headers with this frame's version and layer bits pass the
					// sync check.
					headerMask = 0xffe00000 | (header & 0x180000 | (header & 0x60000)
							| (header & 0x60000));
					// Holds 1152 divided by the sample rate, with the rate doubled when mpegIndex
					// is 1.
					samplesPerFrame = 1152F / (sampleRateTable[version][samplingIndex] << mpegIndex);
				}
			}

			found = true;
		}

		// Protection bit 0 means a 2-byte CRC follows the header, so the returned offset skips it.
		if (protectionBit == 0) {
			off += 2;
		}

		frameCount++;
		return (off);
	}

	/**
	 * Big-endian read of 4 bytes; throws ArrayIndexOutOfBoundsException when fewer than 4 remain
	 * after offset.
	 */
	private static int readInt(byte[] buf, int offset) {
		return (((buf[offset] & 0xff) << 8 | (buf[offset + 1] & 0xff))
				<< 8 | (buf[offset + 2] & 0xff)) << 8
				| (buf[offset + 3] & 0xff);
	}

}
