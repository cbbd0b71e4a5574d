/*
 * Hands out shared executors. Five fixed categories each get one lazily built pool. Six keyed
 * families each keep one single-thread pool per string key in their own map. Each getter creates
 * its pool under its own lock on first call and returns that same instance afterwards, and nothing
 * removes entries. ThreadPoolProxy only stores sizes until the first execute builds the
 * ThreadPoolExecutor, and it builds a new one whenever the previous one was shut down, so a
 * stopped pool comes back on its next task.
 */
package obvetro.com.lk.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理：按类别懒加载创建线程池，单个线程池按唯一标识缓存。
 */
public class ThreadPoolManager {

    private static ThreadPoolProxy mLongPool;

    private static final Object mLongLock = new Object(); //  长耗时操作创建线程池所需要的锁

    private static ThreadPoolProxy mLogPool = null; // 日志创建线程池所需要的

    private static final Object mLogLock = new Object();

    private static ThreadPoolProxy mShortPool = null; // 短耗时操作创建线程池所需要的

    private static final Object mShortLock = new Object();

    private static ThreadPoolProxy mCommonPool = null; // 通用操作创建线程池所需要的

    private static final Object mCommonLock = new Object();

    private static ThreadPoolProxy mDownloadPool = null; // 下载操作创建线程池所需要的

    private static final Object mDownloadLock = new Object();

    // mMap Key:唯一标识。Value:创建出来的单个线程池。 思路：主要用于单个线程池，这样才知道类别，不然不知道哪个结束哪个没结束。
    private static Map<String, ThreadPoolProxy> mMap = new HashMap<>(); // 单个类型任务时候创建线程池所需的
    /**
     * Guards mMap; each family has its own lock, so first calls in different families don't block
     * one another.
     */
    private static final Object mSingleLock = new Object();
    /**
     * Key used by the no-argument getSinglePool; any caller passing this same string shares that
     * pool.
     */
    public static final String DEFAULT_SINGLE_POOL_NAME = "DEFAULT_SINGLE_POOL_NAME";

    // mDownloadMap。Value:创建出来的单个线程池。 思路：主要用于下载
    private static Map<String, ThreadPoolProxy> mDownloadMap = new HashMap<>(); // 创建单个下载任务的线程池所需的
    private static final Object mDownloadSingleLock = new Object();
    public static final String DOWNLOAD_SINGLE_POOL_NAME = "DOWNLOAD_SINGLE_POOL_NAME";

    // mSleepMap。Value:创建出来的单个线程池。
    private static Map<String, ThreadPoolProxy> mSleepMap = new HashMap<>(); // 创建单个延迟任务的线程池所需的
    private static final Object mSleepSingleLock = new Object();
    public static final String SlEEP_SINGLE_POOL_NAME = "SlEEP_SINGLE_POOL_NAME";

    // mKeepAliveMap。Value:创建出来的单个线程池。
    private static Map<String, ThreadPoolProxy> mKeepAliveMap = new HashMap<>(); // 创建单个保活任务的线程池所需的
    private static final Object mKeepAliveSingleLock = new Object();
    public static final String KEEPALIVE_SINGLE_POOL_NAME = "KEEPALIVE_SINGLE_POOL_NAME";

    // MapLocationDataInsertMap。Value:创建出来的单个线程池。 思路：主要用于定位信息数据库插入
    private static Map<String, ThreadPoolProxy> MapLocationDataInsertMap = new HashMap<>(); // 创建单个定位数据插入任务的线程池所需的
    private static final Object MapLocationDataInsertSingleLock = new Object();
    /**
     * Default key of the location-insert family; it lives in MapLocationDataInsertMap, so the same
     * string used in another family yields a different pool.
     */
    public static final String MQTTCLIENT_SINGLE_POOL_NAME = "MQTTCLIENT_SINGLE_POOL_NAME";

    // mDefaultUploadSleepMap。Value:创建出来的单个线程池。
    private static Map<String, ThreadPoolProxy> mDefaultUploadSleepMap = new HashMap<>(); // 创建单个上传任务的线程池所需的
    private static final Object mDefaultUploadSleepSingleLock = new Object();
    public static final String DEFAULT_UPLOAD_SELEEP_SINGLE_POOL_NAME = "DEFAULT_UPLOAD_SELEEP_SINGLE_POOL_NAME";

    public static ThreadPoolProxy getDownloadPool() {
        // The lock makes the null check and the creation one step, so two threads calling at once
        // still get a single pool.
        synchronized (mDownloadLock) {
            if (mDownloadPool == null) {
                // Core equals max at 3, and core threads don't time out by default, so the
                // keep-alive of 5 never ends a thread here.
                mDownloadPool = new ThreadPoolProxy(3, 3, 5);
            }
            return mDownloadPool;
        }
    }

    public static ThreadPoolProxy getLongPool() {
        synchronized (mLongLock) {
            if (mLongPool == null) {
                // With the unbounded LinkedBlockingQueue built in execute, tasks beyond 5 running
                // wait in the queue, because ThreadPoolExecutor adds threads above core only when
                // the queue refuses a task.
                mLongPool = new ThreadPoolProxy(5, 20, 50);
            }
            return mLongPool;
        }
    }

    public static ThreadPoolProxy getCommonPool() {
        synchronized (mCommonLock) {
            if (mCommonPool == null) {
                // Same sizes as the long pool but a separate instance, so work queued here does
                // not wait behind tasks in the other categories.
                mCommonPool = new ThreadPoolProxy(5, 20, 50);
            }
            return mCommonPool;
        }
    }

    public static ThreadPoolProxy getLogPool() {
        synchronized (mLogLock) {
            if (mLogPool == null) {
                mLogPool = new ThreadPoolProxy(5, 20, 50);
            }
            return mLogPool;
        }
    }

    public static ThreadPoolProxy getShortPool() {
        synchronized (mShortLock) {
            if (mShortPool == null) {
                mShortPool = new ThreadPoolProxy(5, 20, 50);
            }
            return mShortPool;
        }
    }

    /**
     * 初始化一个单独的线程池 默认访问
     */
    public static ThreadPoolProxy getSleepSinglePool() {
        return getSleepSinglePool(SlEEP_SINGLE_POOL_NAME);
    }

    /**
     * 初始化一个单独的线程池 根据唯一标识
     */
    public static ThreadPoolProxy getSleepSinglePool(String sleepStaticCode) {
        synchronized (mSleepSingleLock) {
            // Lookup and insert happen under one lock, so each key maps to exactly one pool even
            // with concurrent first calls; a new key creates a pool that stays in the map.
            ThreadPoolProxy sleepSinglePool = mSleepMap.get(sleepStaticCode);
            if (sleepSinglePool == null) {
                // One thread with a FIFO queue, so tasks submitted under the same key run one
                // after another in submission order.
                sleepSinglePool = new ThreadPoolProxy(1, 1, 10);
                mSleepMap.put(sleepStaticCode, sleepSinglePool);
            }
            return sleepSinglePool;
        }
    }

    /**
     * 初始化一个单独的线程池 默认访问
     */
    public static ThreadPoolProxy getKeepAliveSinglePool() {
        return getKeepAliveSinglePool(KEEPALIVE_SINGLE_POOL_NAME);
    }

    /**
     * 初始化一个单独的线程池 根据唯一标识
     */
    public static ThreadPoolProxy getKeepAliveSinglePool(String keepAliveStaticCode) {
        synchronized (mKeepAliveSingleLock) {
            ThreadPoolProxy keepAliveSinglePool = mKeepAliveMap.get(keepAliveStaticCode);
            if (keepAliveSinglePool == null) {
                // Same single-thread shape as the sleep family but with a keep-alive of 50; with
                // core equal to max that value has no effect.
                keepAliveSinglePool = new ThreadPoolProxy(1, 1, 50);
                mKeepAliveMap.put(keepAliveStaticCode, keepAliveSinglePool);
            }
            return keepAliveSinglePool;
        }
    }

    /**
     * 初始化一个单独的线程池 默认访问
     */
    public static ThreadPoolProxy getSinglePool() {
        return getSinglePool(DEFAULT_SINGLE_POOL_NAME);
    }

    /**
     * 初始化一个单独的线程池 根据唯一标识
     */
    public static ThreadPoolProxy getSinglePool(String singlePoolStaticCode) {
        synchronized (mSingleLock) {
            ThreadPoolProxy singlePool = mMap.get(singlePoolStaticCode);
            if (singlePool == null) {
                singlePool = new ThreadPoolProxy(1, 1, 10);
                mMap.put(singlePoolStaticCode, singlePool);
            }
            return singlePool;
        }
    }

    /**
     * 初始化一个单独的下载线程池 默认访问
     */
    public static ThreadPoolProxy getDownloadSinglePool() {
        return getDownloadSinglePool(DOWNLOAD_SINGLE_POOL_NAME);
    }

    /**
     * 初始化一个单独的下载线程池 根据唯一标识
     */
    public static ThreadPoolProxy getDownloadSinglePool(String downloadStaticCode) {
        synchronized (mDownloadSingleLock) {
            ThreadPoolProxy downloadSinglePool = mDownloadMap.get(downloadStaticCode);
            if (downloadSinglePool == null) {
                downloadSinglePool = new ThreadPoolProxy(1, 1, 10);
                mDownloadMap.put(downloadStaticCode, downloadSinglePool);
            }
            return downloadSinglePool;
        }
    }

    /**
     * 初始化一个单独的线程池默认上传线程池
     */
    public static ThreadPoolProxy getDefaultUploadSleepSinglePool() {
        return getDefaultUploadSleepSinglePool(DEFAULT_UPLOAD_SELEEP_SINGLE_POOL_NAME);
    }

    /**
     * 初始化一个单独的线程池 根据唯一标识 上传的线程池默认是这个
     */
    public static ThreadPoolProxy getDefaultUploadSleepSinglePool(String defaultUploadSleepStaticCode) {
        synchronized (mDefaultUploadSleepSingleLock) {
            ThreadPoolProxy defaultUploadSleepSinglePool = mDefaultUploadSleepMap.get(defaultUploadSleepStaticCode);
            if (defaultUploadSleepSinglePool == null) {
                defaultUploadSleepSinglePool = new ThreadPoolProxy(1, 1, 10);
                mDefaultUploadSleepMap.put(defaultUploadSleepStaticCode, defaultUploadSleepSinglePool);
            }
            return defaultUploadSleepSinglePool;
        }
    }


    /**
     * 初始化一个单独的线程池 默认访问
     */
    public static ThreadPoolProxy getMapLocationDataInsertSinglePool() {
        return getMapLocationDataInsertSinglePool(MQTTCLIENT_SINGLE_POOL_NAME);
    }

    /**
     * 初始化一个单独的线程池 根据唯一标识
     */
    public static ThreadPoolProxy getMapLocationDataInsertSinglePool(String mapLocationDataInsertStatic) {
        synchronized (MapLocationDataInsertSingleLock) {
            ThreadPoolProxy mapLocationDataInsertSinglePool = MapLocationDataInsertMap.get(mapLocationDataInsertStatic);
            if (mapLocationDataInsertSinglePool == null) {
                mapLocationDataInsertSinglePool = new ThreadPoolProxy(1, 1, 50);
                MapLocationDataInsertMap.put(mapLocationDataInsertStatic, mapLocationDataInsertSinglePool);
            }
            return mapLocationDataInsertSinglePool;
        }
    }

    /**
     * Every method is synchronized on the proxy, so creating, submitting, cancelling and shutting
     * down never interleave on one instance.
     */
    public static class ThreadPoolProxy {

        private ThreadPoolExecutor mPool; // 定义一个线程池对象

        private int mCorePoolSize; // 核心线程数

        private int mMaximumPoolSize; // 最大线程池数

        private long mKeepAliveTime; // 保持时间

        /**
         * Private, so instances come only from the manager's getters; no threads exist until the
         * first execute.
         */
        private ThreadPoolProxy(int corePoolSize, int maximumPoolSize,
                                long keepAliveTime) {
            mCorePoolSize = corePoolSize;
            mMaximumPoolSize = maximumPoolSize;
            mKeepAliveTime = keepAliveTime;
        }

        // 执行任务
        public synchronized void execute(Runnable r) {
            // A null task is ignored instead of being passed to the executor, which would throw
            // NullPointerException.
            if (r == null) {
                return;
            }
            // Rebuilding after shutdown lets a stopped proxy accept work again: stop() followed by
            // execute(r) runs r on a fresh executor while the old one drains.
            if (mPool == null || mPool.isShutdown()) {
                /**
                 * 第一个参数:corePoolSize 核心池的大小。
                 * 第二个参数:maximumPoolSize 池的最大容量
                 * 第三个参数:keepAliveTime 活动时间
                 * 第四个参数:TimeUnit unit  keepAliveTime的单位 毫秒
                 * 第五个参数:BlockingQueue<Runnable> workQueue 阻塞队列
                 * 第六个参数:ThreadFactory threadFactory 线程工厂
                 * 第七个参数:RejectedExecutionHandler handler 拒绝任务时抛出异常
                 */
                mPool = new ThreadPoolExecutor(mCorePoolSize, mMaximumPoolSize,
                        mKeepAliveTime, TimeUnit.MILLISECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        Executors.defaultThreadFactory(),
                        new ThreadPoolExecutor.AbortPolicy());
            }
            mPool.execute(r);
        }

        // 取消任务
        public synchronized void cancel(Runnable runnable) {
            // The test passes while the executor is running and, because isTerminating implies
            // isShutdown, also after shutdown until termination; only a terminated or unbuilt
            // executor is skipped. execute queues the Runnable as given, so remove finds it by
            // equals.
            if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
                /**
                 * 使用remove移除队列中未执行的任务；
                 * 已经从队列中取出开始执行的任务无法取消。
                 */
                mPool.getQueue().remove(runnable);
            }
        }

        // 是否包含任务
        public synchronized boolean contains(Runnable runnable) {
            if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
                // Sees only tasks still waiting in the queue; a task already running or finished
                // gives false.
                return mPool.getQueue().contains(runnable);
            } else {
                return false;
            }
        }

        /**
         * shutdown()：停止接收外部提交的任务，
         * 不会立即停止，而是将已经添加到阻塞队列中的任务执行完毕以后才停止
         */
        public synchronized void stop() {
            // The guard lets stop run again while the executor drains; calling shutdown on an
            // already shut down pool changes nothing.
            if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
                mPool.shutdown();
            }
        }

        /**
         * 立即停止线程池，中断正在执行的任务并丢弃队列中的任务。
         */
        public synchronized void shutdown() {
            // Because the guard passes while terminating, this can follow stop() to interrupt
            // tasks still draining; the proxy stays cached, and its next execute builds a new
            // executor.
            if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
                mPool.shutdownNow();
            }
        }
    }
}
