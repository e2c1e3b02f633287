package com.evrilix.app.cache.util;

/**
 * @Description: 唯一ID生成器：毫秒时间戳左移12位加同一毫秒内的序号
 */
public class IdGeneratorTools {

	private static IdGeneratorTools instance;
	private static final long EPOCH = 1420041600000L; // 2015-01-01 00:00:00 GMT+8
	private static final int SEQUENCE_BITS = 12;
	private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;

	private long lastTimestamp = -1L;
	private long sequence = 0L;

	public static synchronized IdGeneratorTools Instance() {
		if (instance == null) {
			instance = new IdGeneratorTools();
		}
		return instance;
	}

	/**
	 * 下一个ID
	 * 
	 * @throws Exception
	 *             系统时钟回拨时
	 */
	public synchronized long NextLong() throws Exception {
		long timestamp = System.currentTimeMillis();
		if (timestamp < lastTimestamp) {
			throw new Exception("Clock moved backwards, refusing to generate id for " + (lastTimestamp - timestamp) + " ms");
		}
		if (timestamp == lastTimestamp) {
			sequence = (sequence + 1) & SEQUENCE_MASK;
			if (sequence == 0) {
				// 同一毫秒内序号用完，等到下一毫秒
				while (timestamp <= lastTimestamp) {
					timestamp = System.currentTimeMillis();
				}
			}
		} else {
			sequence = 0L;
		}
		lastTimestamp = timestamp;
		return ((timestamp - EPOCH) << SEQUENCE_BITS) | sequence;
	}
}
