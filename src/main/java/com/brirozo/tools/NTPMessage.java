/*
 * Builds and reads NTP packets: the no-argument constructor makes a client request, toByteArray
 * serializes it, and the array constructor decodes a server reply. Only the first byte and the
 * three timestamps at offsets 24, 32 and 40 are handled; every other byte is written as zero and
 * ignored on read.
 */
package com.brirozo.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A 48-byte NTP packet. Timestamps are seconds since 1900-01-01, as doubles.
 */
public class NTPMessage {
	// 1900 到 1970 的秒数
	private static final double EPOCH_OFFSET = 2208988800.0;

	public byte leapIndicator = 0;
	public byte version = 3;
	public byte mode = 0;
	public double originateTimestamp = 0;
	public double receiveTimestamp = 0;
	public double transmitTimestamp = 0;

	// 客户端请求：模式 3，发送时间为当前时间
	public NTPMessage() {
		this.mode = 3;
		this.transmitTimestamp = (System.currentTimeMillis() / 1000.0)
				+ EPOCH_OFFSET;
	}

	// 解析服务器应答
	public NTPMessage(byte[] array) {
		leapIndicator = (byte) ((array[0] >> 6) & 0x3);
		version = (byte) ((array[0] >> 3) & 0x7);
		mode = (byte) (array[0] & 0x7);
		originateTimestamp = decodeTimestamp(array, 24);
		receiveTimestamp = decodeTimestamp(array, 32);
		transmitTimestamp = decodeTimestamp(array, 40);
	}

	public byte[] toByteArray() {
		byte[] p = new byte[48];
		// Packs the leap indicator into bits 7-6, the version into bits 5-3 and the mode into bits
		// 2-0, so a request with version 3 and mode 3 encodes as 0x1B.
		p[0] = (byte) (leapIndicator << 6 | version << 3 | mode);
		encodeTimestamp(p, 24, originateTimestamp);
		encodeTimestamp(p, 32, receiveTimestamp);
		encodeTimestamp(p, 40, transmitTimestamp);
		return p;
	}

	// 服务器发送时间，本地时区
	public String totime() {
		long millis = (long) ((transmitTimestamp - EPOCH_OFFSET) * 1000);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(
				millis));
	}

	public static double decodeTimestamp(byte[] array, int pointer) {
		double r = 0.0;
		for (int i = 0; i < 8; i++) {
			// Eight big-endian bytes: four whole-second bytes weighted 2^24 down to 2^0, then four
			// fraction bytes weighted 2^-8 down to 2^-32. For example, 0,0,1,0 followed by
			// 128,0,0,0 gives 256.5.
			r += (array[pointer + i] & 0xff) * Math.pow(2, (3 - i) * 8);
		}
		return r;
	}

	public static void encodeTimestamp(byte[] array, int pointer,
			double timestamp) {
		for (int i = 0; i < 8; i++) {
			double base = Math.pow(2, (3 - i) * 8);
			array[pointer + i] = (byte) (timestamp / base);
			timestamp = timestamp - ((array[pointer + i] & 0xff) * base);
		}
	}
}
