/*
 * Installs a process-wide handler that writes the stack trace of an uncaught exception to a file
 * in internal storage and records the crash time. It then passes the exception on to the handler
 * that was installed before. Other code reads the saved text with getCrashHandlerInfo and removes
 * it with delCrashHandlerInfo. Only the latest crash is kept, since each save overwrites the file.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;

/**
 * 游戏崩溃时把异常堆栈保存到内部存储，下次启动时由 LogReportUtils.onCreateReport 上传，
 * 上传成功后删除。崩溃时间保存在 SPUtils 的 ERRORLOGTIME 中。
 */
public class TwCrashHandlerInfoUtils {
    private static final String CRASH_FILE = "eltator_crash_info.txt";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 安装崩溃处理：先保存崩溃，再交给原来的处理器（系统照常结束进程）
     */
    public static void init(Context context) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (previous instanceof CrashHandler) {
            // 再次初始化时替换掉上一次装的，不重复保存
            previous = ((CrashHandler) previous).mPrevious;
        }
        // The application context is kept, so the handler does not hold an Activity.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context.getApplicationContext(), previous));
    }

    /**
     * 保存的崩溃信息，没有时为 ""
     */
    public static String getCrashHandlerInfo(Context context) {
        // A missing file and a read error both give "", the same as having no crash to upload.
        File file = new File(context.getFilesDir(), CRASH_FILE);
        if (!file.exists()) {
            return "";
        }
        try {
            return TwUtils.readFile(file);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void delCrashHandlerInfo(Context context) {
        // The result is ignored; deleting a missing file does nothing.
        new File(context.getFilesDir(), CRASH_FILE).delete();
    }

    static void saveCrashHandlerInfo(Context context, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        // Overwrites any earlier crash text, so only the latest stack trace is kept.
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), CRASH_FILE))) {
            out.write(writer.toString().getBytes(UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The time is stored as a decimal string of epoch milliseconds.
        SPUtils.put(context, "ERRORLOGTIME", String.valueOf(System.currentTimeMillis()));
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Context mContext;
        private final Thread.UncaughtExceptionHandler mPrevious;

        CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
            mContext = context;
            mPrevious = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Log.e("eltator", "crash saved for upload at next start", ex);
            // Saving runs before delegating, because the previous handler may end the process.
            saveCrashHandlerInfo(mContext, ex);
            // With no previous handler, nothing else is called after saving.
            if (mPrevious != null) {
                mPrevious.uncaughtException(thread, ex);
            }
        }
    }
}
