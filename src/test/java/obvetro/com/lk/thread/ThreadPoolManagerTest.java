/*
 * Plain JUnit checks on ThreadPoolManager, which hands out one shared common pool and
 * single-thread proxies cached by key. The plain map and the sleep map are kept apart. Through one
 * proxy, the tests cover finding and cancelling a task that is still queued, running tasks again
 * after stop or shutdown, and stop's locking against execute. Each test uses its own key, so
 * proxies cached by earlier tests do not interfere.
 */
package obvetro.com.lk.thread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadPoolManagerTest {

    @Test
    public void taskRunsOnTheCommonPool() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        ThreadPoolManager.getCommonPool().execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The common pool is one instance on every call.
        assertSame(ThreadPoolManager.getCommonPool(), ThreadPoolManager.getCommonPool());
    }

    @Test
    public void keyedSinglePoolsAreOnePerKeyAndMap() {
        assertSame(ThreadPoolManager.getSinglePool("a"), ThreadPoolManager.getSinglePool("a"));
        assertNotSame(ThreadPoolManager.getSinglePool("a"), ThreadPoolManager.getSinglePool("b"));
        // The same key in getSleepSinglePool gives a different proxy, so the two maps never share
        // entries.
        assertNotSame(ThreadPoolManager.getSinglePool("a"), ThreadPoolManager.getSleepSinglePool("a"));
    }

    @Test
    public void queuedTaskCanBeFoundAndCancelled() throws Exception {
        ThreadPoolManager.ThreadPoolProxy pool = ThreadPoolManager.getSinglePool("queued");
        CountDownLatch release = new CountDownLatch(1);
        // This first task blocks on the latch, which keeps the single worker busy. The next task
        // therefore waits in the queue, where contains and cancel can see it.
        pool.execute(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        Runnable queued = () -> { };
        pool.execute(queued);
        assertTrue(pool.contains(queued));
        pool.cancel(queued);
        assertFalse(pool.contains(queued));
        // Releasing the latch lets the blocked worker finish; without it the thread stays parked
        // for the rest of the run.
        release.countDown();
    }

    @Test
    public void stoppedOrShutDownProxyRunsTheNextTask() throws Exception {
        ThreadPoolManager.ThreadPoolProxy pool = ThreadPoolManager.getSinglePool("stopped");
        pool.execute(() -> { });
        // After stop, and again after shutdown, execute must still run the next task, so the proxy
        // has to give itself a working executor again.
        pool.stop();
        CountDownLatch afterStop = new CountDownLatch(1);
        pool.execute(afterStop::countDown);
        assertTrue(afterStop.await(5, TimeUnit.SECONDS));
        pool.shutdown();
        CountDownLatch afterShutdown = new CountDownLatch(1);
        pool.execute(afterShutdown::countDown);
        assertTrue(afterShutdown.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void stopWaitsForAnExecuteInProgress() throws Exception {
        ThreadPoolManager.ThreadPoolProxy pool = ThreadPoolManager.getSinglePool("racing");
        pool.execute(() -> { });
        Thread stopper = new Thread(pool::stop);
        // Holding the proxy's lock stands for an execute between its check and its submit.
        synchronized (pool) {
            stopper.start();
            // If stop did not take the proxy's lock, it would finish within the 200 ms wait and
            // isAlive would be false.
            stopper.join(200);
            assertTrue(stopper.isAlive());
        }
        // Leaving the synchronized block frees the lock, so stop can finish and this join returns.
        stopper.join();
    }
}
