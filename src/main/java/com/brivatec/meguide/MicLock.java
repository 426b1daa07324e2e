/*
 * Reentrant, counted reservation of the microphone built on a private monitor. acquire() takes it
 * at once when it is free or already held by the calling thread, and otherwise waits up to the
 * timeout. release() drops one hold and, at zero, marks it free and wakes one waiting thread. Each
 * successful acquire must be paired with one release.
 */
package com.brivatec.meguide;

import android.util.Log;

import java.util.concurrent.TimeUnit;

public final class MicLock {

    private static String TAG = "MIC lock";

    /**
     * Every read and write of state, holdCount and owner happens while synchronized on this
     * object, and wait and notify use it too.
     */
    private final Object lock = new Object();

    /** Tells whether or not the MIC is currently reserved. */
    private int state;

    /** How many times the holding thread has reserved the MIC. */
    private int holdCount;

    /** The thread that holds the MIC reservation. */
    private Thread owner;

    public MicLock() {
        this.state = 0x3F; // 默认MIC可用
        this.holdCount = 0; // MIC被分配了0次
    }

    public final void release() {
        synchronized (lock) {
            // The check looks only at the state, not at the calling thread, so while the lock is
            // held any thread's release decrements the count.
            if (this.state != 0x30) { // MIC未被预留
                Log.d(TAG, "Only lock holding thread may release the lock!");
            } else {
                this.holdCount--;
                // Two acquires by the same thread need two releases; only the second one resets
                // the state and notifies.
                if (this.holdCount == 0) {
                    this.state = 0x3F; // 重置MIC状态为可用状态，并通知等待中的线程
                    lock.notify();
                }

            }
        }
    }

    public final boolean acquire(int timeout) {
        synchronized (lock) {
            // Re-entry by the owner only increments holdCount. The owner field changes only when
            // the lock is taken from the free state.
            if (this.state == 0x3F || this.owner == Thread.currentThread()) { // 如果MIC可立即预留（空闲，或本线程已预留）
                this.holdCount++;
                if (this.state == 0x3F) {
                    this.state = 0x30;
                    this.owner = Thread.currentThread();
                }
                return true;
            } else { // 如果MIC暂不可用(当前被他人预定)
                long timeSpent = 0; // 等待时长

                try {
                    do {
                        if (this.state == 0x3F) {
                            this.holdCount++;
                            this.state = 0x30;
                            this.owner = Thread.currentThread();
                            return true;
                        } else {
                            // 调用lock.wait()之前记录初始时间
                            long startTime = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());

                            // wait() can return on notify, on timeout or spuriously, so the loop
                            // rechecks the state each time. With a timeout of 0 it waits until
                            // notified and never gives up.
                            lock.wait(timeout);

                            timeSpent += TimeUnit.NANOSECONDS.toMillis(System.nanoTime())
                                    - startTime;
                            // Elapsed time adds up across waits and must strictly exceed the
                            // timeout. With timeout 500, waits of 300 then 500 total 800 and
                            // return false, while a total of exactly 500 loops again.
                            if (timeout > 0) {
                                if (timeSpent > timeout) {
                                    return false;
                                }
                            }
                        }
                    } while (true);

                } catch (InterruptedException e) {
                    // An interrupted wait gives up without taking the lock.
                    return false;
                }
            }
        }

    }
}
