/*
 * Generates 64-bit snowflake ids from a timestamp and sequence shared under the class lock, plus
 * random dash-free UUID strings that need no state.
 */
package com.telnovan.commonlib.utils;

import java.util.Random;
import java.util.UUID;

/**
 * 唯一 ID 生成：雪花算法 long ID 与无横线 UUID
 */
public class IdGen {

    /**
     * 起始时间 2020-01-01 00:00:00 UTC
     */
    private static final long EPOCH = 1577836800000L;
    private static final int WORKER_BITS = 10;
    private static final int SEQUENCE_BITS = 12;
    private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;
    /**
     * 每个进程随机一个机器号
     */
    private static final long WORKER_ID = new Random().nextInt(1 << WORKER_BITS);

    private static long sLastTimestamp = -1L;
    private static long sSequence = 0L;

    private IdGen() {
    }

    /**
     * 41 位毫秒时间 | 10 位机器号 | 12 位序列号，同一进程内严格递增
     */
    public static synchronized long snowflakeId() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < sLastTimestamp) {
            // 时钟回拨时沿用上次时间，保证不重复
            timestamp = sLastTimestamp;
        }
        if (timestamp == sLastTimestamp) {
            // The mask wraps 4095 + 1 to 0, and that wrap signals that all 4096 ids of this
            // millisecond are used.
            sSequence = (sSequence + 1) & SEQUENCE_MASK;
            if (sSequence == 0) {
                // 本毫秒序列号用完，借用下一毫秒
                timestamp = sLastTimestamp + 1;
            }
        } else {
            sSequence = 0L;
        }
        // Storing a borrowed millisecond makes the next call in the same real millisecond see
        // timestamp < sLastTimestamp and continue from the stored value.
        sLastTimestamp = timestamp;
        // For example, 1000 ms after EPOCH with worker 5 and sequence 3 gives (1000 << 22) | (5 <<
        // 12) | 3 = 4194304000 + 20480 + 3 = 4194324483.
        return ((timestamp - EPOCH) << (WORKER_BITS + SEQUENCE_BITS))
                | (WORKER_ID << SEQUENCE_BITS)
                | sSequence;
    }

    /**
     * 32 位小写十六进制 UUID（无横线）
     */
    public static String uuid() {
        // Removing the dashes from the 36-character form leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
