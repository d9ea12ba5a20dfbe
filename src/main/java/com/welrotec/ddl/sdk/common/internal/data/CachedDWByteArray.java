/*
 * Keeps a DWByteArray in memory only while it is in use. A background thread wipes and drops the
 * data once a deadline passes, and each cloneData call moves that deadline forward by the full
 * timeout. The thread and the synchronized methods lock the same outer instance. With null data,
 * no thread is started.
 */
package com.welrotec.ddl.sdk.common.internal.data;

import com.welrotec.ddl.sdk.common.data.DWByteArray;

public class CachedDWByteArray {
    private DWByteArray data;

    private class TimeoutTask {
        long timeout;
        boolean canceled = false;
        long endTime = 0;

        private final Thread taskThread = new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    if (canceled) {
                        break;
                    }

                    try {
                        // The thread checks about once a second, so expiry can land up to roughly
                        // a second late. With a 5000 ms timeout and a clone at 3000 ms, the wipe
                        // happens between 8000 ms and about 9000 ms.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // ignore
                    }

                    synchronized (CachedDWByteArray.this) {
                        if (canceled) {
                            break;
                        }

                        if (System.currentTimeMillis() >= endTime) {

                            if (CachedDWByteArray.this.data != null) {
                                CachedDWByteArray.this.data.wipe();
                                CachedDWByteArray.this.data = null;
                            }

                            // The thread ends after the first expiry, so a later cloneData returns
                            // null.
                            break;
                        }
                    }
                }

            }
        });

        public void start(long timeoutInMS) {
            this.timeout = timeoutInMS;
            this.endTime = System.currentTimeMillis() + timeoutInMS;
            this.canceled = false;
            this.taskThread.start();
        }

        void restart() {
            // Only the deadline moves here; the running thread reads the new endTime at its next
            // check.
            endTime = System.currentTimeMillis() + timeout;
        }

        public void cancel() {
            canceled = true;

            try {
                // Interrupting wakes the thread from its sleep, so it sees canceled under the lock
                // and ends at once.
                taskThread.interrupt();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private TimeoutTask timeoutTask = null;

    public CachedDWByteArray(DWByteArray data, long timeout) {
        this.data = data;

        if (data != null) {
            timeoutTask = new TimeoutTask();
            timeoutTask.start(timeout);
        }
    }

    public synchronized DWByteArray cloneData() {
        if (data != null) {
            if (timeoutTask != null) {
                timeoutTask.restart();
            }

            return data.copy();
        } else {
            return null;
        }
    }

    public synchronized void wipe() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }

        if (data != null) {
            data.wipe();
            data = null;
        }
    }
}
