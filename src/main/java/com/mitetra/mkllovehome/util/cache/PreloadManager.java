/*
 * Downloads the opening bytes of videos near the current list position into a cache directory, one
 * at a time on a background thread. It keeps one task per URL in a map guarded by the manager's
 * lock. pausePreload cancels tasks outside the range ahead of the scroll, and resumePreload starts
 * the tasks inside it. A video is stored under the MD5 hex of its URL only once its whole stream
 * has been read, and getPlayUrl then returns that file's URI in place of the URL.
 */
package com.mitetra.mkllovehome.util.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 短视频预加载：把列表中当前视频之后（反向滑动时为之前）几条视频的开头下载到本地缓存。
 * 整条视频都已下载完时，getPlayUrl 返回本地文件，否则返回原地址。
 */
public class PreloadManager {

    /** 预加载当前位置前后的条数 */
    private static final int PRELOAD_COUNT = 2;
    /** 每条视频预加载的字节数 */
    private static final int PRELOAD_LENGTH = 512 * 1024;

    private static PreloadManager sPreloadManager;

    /**
     * A single thread runs the downloads one after another, in the order they were submitted.
     */
    private final ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
    private final LinkedHashMap<String, PreloadTask> mPreloadTasks = new LinkedHashMap<>();
    private final File mCacheDir;
    /** 列表停止滑动时为 true，滑动中新加入的任务先不下载 */
    private boolean mIsStartPreload = true;

    private PreloadManager(Context context) {
        mCacheDir = new File(context.getApplicationContext().getCacheDir(), "video-preload");
        mCacheDir.mkdirs();
    }

    public static PreloadManager getInstance(Context context) {
        if (sPreloadManager == null) {
            synchronized (PreloadManager.class) {
                if (sPreloadManager == null) {
                    sPreloadManager = new PreloadManager(context);
                }
            }
        }
        return sPreloadManager;
    }

    public synchronized void addPreloadTask(String rawUrl, int position) {
        // Empty URLs and URLs already in the map are ignored, so repeated calls for the same item
        // start no second download.
        if (TextUtils.isEmpty(rawUrl) || mPreloadTasks.containsKey(rawUrl)) {
            return;
        }
        PreloadTask task = new PreloadTask(rawUrl, position);
        mPreloadTasks.put(rawUrl, task);
        // While the list is scrolling, the task is only stored, and resumePreload starts it later
        // if it lies ahead. Otherwise it starts at once, whatever its position.
        if (mIsStartPreload) {
            task.executeOn(mExecutorService);
        }
    }

    public synchronized void removePreloadTask(String rawUrl) {
        if (rawUrl == null) {
            return;
        }
        PreloadTask task = mPreloadTasks.remove(rawUrl);
        if (task != null) {
            task.cancel();
        }
    }

    public synchronized void removeAllPreloadTask() {
        for (PreloadTask task : mPreloadTasks.values()) {
            task.cancel();
        }
        mPreloadTasks.clear();
    }

    /**
     * 滑动开始：停止下载所有不在滑动方向前方的任务
     */
    public synchronized void pausePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = false;
        for (PreloadTask task : mPreloadTasks.values()) {
            if (!isAhead(task.mPosition, position, isReverseScroll)) {
                task.cancel();
            }
        }
    }

    /**
     * 滑动停止：下载滑动方向前方 PRELOAD_COUNT 条之内的任务
     */
    public synchronized void resumePreload(int position, boolean isReverseScroll) {
        mIsStartPreload = true;
        for (PreloadTask task : mPreloadTasks.values()) {
            if (isAhead(task.mPosition, position, isReverseScroll)) {
                task.executeOn(mExecutorService);
            }
        }
    }

    /**
     * At position 5, a forward scroll covers positions 6 and 7 and a reverse scroll covers 3 and
     * 4; the current position itself is never ahead.
     */
    private boolean isAhead(int taskPosition, int position, boolean isReverseScroll) {
        if (isReverseScroll) {
            return taskPosition < position && taskPosition >= position - PRELOAD_COUNT;
        }
        return taskPosition > position && taskPosition <= position + PRELOAD_COUNT;
    }

    public String getPlayUrl(String rawUrl) {
        if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }
        File file = completeFile(rawUrl);
        // Only a complete download exists under the plain hashed name. Partial data sits in a
        // .part file and is not returned here.
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        return rawUrl;
    }

    private File completeFile(String rawUrl) {
        return new File(mCacheDir, md5(rawUrl));
    }

    private static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each digest byte becomes two lowercase hex digits, giving a 32-character name;
                // if hashing throws, the String hash code is used instead.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }

    private class PreloadTask implements Runnable {
        final String mRawUrl;
        final int mPosition;
        /**
         * Written by cancel on the caller's thread and read by the download loop on the executor
         * thread, hence volatile.
         */
        private volatile boolean mCanceled;
        /**
         * True while the task is submitted and not cancelled, which stops executeOn from
         * submitting it twice; cancel clears it so a later resume can resubmit.
         */
        private boolean mExecuted;

        PreloadTask(String rawUrl, int position) {
            mRawUrl = rawUrl;
            mPosition = position;
        }

        void executeOn(ExecutorService executorService) {
            if (mExecuted) {
                return;
            }
            mExecuted = true;
            mCanceled = false;
            executorService.submit(this);
        }

        void cancel() {
            if (mExecuted) {
                mCanceled = true;
                mExecuted = false;
            }
        }

        @Override
        public void run() {
            File done = completeFile(mRawUrl);
            // A task cancelled while still queued, or whose complete file already exists, does no
            // network work.
            if (mCanceled || done.exists()) {
                return;
            }
            File part = new File(mCacheDir, done.getName() + ".part");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(mRawUrl).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream();
                     FileOutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8 * 1024];
                    int total = 0;
                    int read;
                    boolean whole = false;
                    // The loop stops on cancel or once PRELOAD_LENGTH bytes are reached, and the
                    // last read may pass that limit by less than one buffer.
                    while (!mCanceled && total < PRELOAD_LENGTH) {
                        read = in.read(buffer);
                        if (read == -1) {
                            whole = true;
                            break;
                        }
                        out.write(buffer, 0, read);
                        total += read;
                    }
                    out.close();
                    in.close();
                    // The .part file becomes the complete file only when the end of the stream
                    // came before the byte limit, that is, when the video was read in full.
                    if (whole) {
                        part.renameTo(done);
                    }
                    Log.i("PreloadManager", "preloaded " + total + " bytes of position " + mPosition);
                }
            } catch (Exception e) {
                Log.w("PreloadManager", "preload failed: " + mRawUrl, e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
