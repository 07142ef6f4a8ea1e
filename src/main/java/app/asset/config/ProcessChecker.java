/*
 * Finds the name of the current process and tests whether it is the main process, whose name
 * equals the package name. getProcessName tries three sources in turn and stops at the first
 * non-empty result. First it calls a static method reflectively on a class loaded by name, then
 * reads a file into at most 256 bytes, and last it scans ActivityManager's running processes for
 * the current pid. Failures in these sources show up as an empty string.
 */
package app.asset.config;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class ProcessChecker {
    public ProcessChecker() {
    }

    /**
     * Returns an empty string when the process list is unavailable or has no entry with this pid;
     * the do-while stops at the first match.
     */
    public static String getProcessNameByPid(Context context) {
        int myPid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager)context.getSystemService(StringDecoder.decode(new byte[0], 223));
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = manager == null ? null : manager.getRunningAppProcesses();
        if (runningAppProcessInfoList == null) {
            return "";
        } else {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcessInfoList.iterator();

            ActivityManager.RunningAppProcessInfo processInfo;
            do {
                if (!iterator.hasNext()) {
                    return "";
                }

                processInfo = iterator.next();
            } while(processInfo.pid != myPid);

            return processInfo.processName;
        }
    }

    /**
     * Invokes a no-argument static method with a null receiver and accepts only a String result.
     * Any Throwable, such as a missing class or method, yields an empty string.
     */
    public static String getProcessNameReflective(Context context) {
        try {
            String ClassName = StringDecoder2.decode(new byte[0], 148);
            Class<?> activityThreadClass = Class.forName(ClassName, false, Application.class.getClassLoader());
            String MethodName = StringDecoder2.decode(new byte[0], 17);
            Method method = activityThreadClass.getDeclaredMethod(MethodName);
            method.setAccessible(true);
            Object obj = method.invoke((Object)null);
            return obj instanceof String ? (String)obj : "";
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isMainProcess(Context context) {
        String processName = getProcessName(context);
        // The length check means an empty process name never counts as main, even if the package
        // name is also empty.
        return context.getPackageName().equals(processName) && processName.length() > 0;
    }

    public static String getProcessName(Context context) {
        String processName = getProcessNameReflective(context);
        // The order sets priority: a later source is consulted only when every earlier one
        // returned an empty string.
        if (processName.isEmpty()) {
            processName = readProcessNameFromFile();
            if (processName.isEmpty()) {
                processName = getProcessNameByPid(context);
            }
        }

        return processName;
    }

    public static String readProcessNameFromFile() {
        String ClassName = StringDecoder.decode(new byte[0], 180);
        FileInputStream fileInputStream = null;

        String datas;
        try {
            int i = 0;
            int read;
            fileInputStream = new FileInputStream(ClassName);
            byte[] buffer = new byte[256];

            // Read up to the first zero byte or end of file, at most 256 bytes
            while((read = fileInputStream.read()) > 0 && i < 256) {
                buffer[i] = (byte)read;
                i++;
            }

            // An empty file, or one whose first byte is zero, returns here; the finally block
            // still closes the stream.
            if (i <= 0) {
                return "";
            }

            // Only the i bytes read are decoded, so the unused part of the buffer never appears in
            // the name.
            datas = new String(buffer, 0, i, StringDecoder2.decode(new byte[0], 162));
        } catch (Throwable e) {
            e.printStackTrace();
            datas = "";
        } finally {
            try {
                fileInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return datas;
    }
}
