/*
 * Lists running processes by parsing the output of a toolbox ps shell command, and frees memory by
 * asking the system to kill the background processes of installed packages. Each ps line becomes a
 * Process, a Parcelable record whose fields follow the ps columns; lines that fail to parse are
 * logged and skipped. RefreshMemory runs its checks in order before it kills anything: a su binary
 * must exist, free memory must be below MIN_FREE_MEMORY, and a su shell must be able to list
 * /data/data/. getPackageName matches the same APP_ID_PATTERN as getRunningApps.
 */
package sh.ly.com.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sh.ly.com.tools.libsuperuser.Shell;
import sh.ly.com.utils.GameUtil;

/**
 * 内存管理类
 *
 */
public class MemoryTool {
    private static final String TAG = "ProcessManager";
    /**
     * Threshold compared with GameUtil.getAvailMemory in RefreshMemory; 500*1024*1024 is
     * 524288000, which is computed in int and still fits the int range before it widens to long.
     */
    private static final long MIN_FREE_MEMORY = 500*1024*1024;

    /**
     * Matches the user names of app processes: "u0_a57" on API 17 and later, "app_57" before that;
     * used both to filter getRunningApps and to decide whether getPackageName returns a package.
     */
    private static String APP_ID_PATTERN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "u\\d+_a\\d+" : "app_\\d+";

    /**
     * 获取运行进程信息
     * @return
     */
    public static List<Process> getRunningApps() {
        List<Process> runningApps = new ArrayList<>();

        // Each output line is parsed on its own; the column header line fails at parseInt of "PID"
        // and is only logged.
        for (String psLine : Shell.SH.run("toolbox ps -p -P -x -c")) {
            try {
                Process p = new Process(psLine);
                // Keeps only app users, and drops processes whose parent is this app's own process
                // and any process named toolbox, such as the ps that produced this listing.
                if (p.user.matches(APP_ID_PATTERN) && p.ppid != android.os.Process.myPid()&& !p.name.equals("toolbox"))
                    runningApps.add(p);
            } catch (Exception ignored) {
                Log.d(TAG, "Failed parsing line " + psLine);
            }
        }

        return runningApps;
    }

    /**
     * 获取运行进程
     * @return
     */
    public static List<Process> getRunningProcesses() {
        List<Process> runningProcesses = new ArrayList<>();

        // Same parse as getRunningApps but with no filter, so system and root processes are
        // included too.
        for (String psLine : Shell.SH.run("toolbox ps -p -P -x -c")) {
            try {
                Process p = new Process(psLine);
                runningProcesses.add(p);
            } catch (Exception ignored) {
                Log.d(TAG, "Failed parsing line " + psLine);
            }
        }

        return runningProcesses;
    }

    /**
     * 判断应用是否获得ROOT权限（通过su列出/data/data/）
     * @return
     */
    public static boolean isAppRoot(){
        boolean rootGranted = true;
        try{
            // Starts su and writes the commands to its stdin; the trailing exit lets su end so the
            // read loop below reaches end of stream.
            java.lang.Process process = Runtime.getRuntime().exec("su");
            DataOutputStream dos = new DataOutputStream(process.getOutputStream());
            dos.writeBytes("ls /data/data/\n");
            dos.writeBytes("exit\n");
            dos.flush();
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            StringBuilder sb= new StringBuilder();
            // Blocks until su closes its output, so the call can stall for as long as su waits.
            while ((line = in.readLine()) != null) {
                sb.append(line);
                sb.append(System.getProperty("line.separator"));
            }
            process.destroy();
            String response = sb.toString();
            Log.e("tag",response);
            Log.e("tag","after Log string buffer");
            // Root counts as granted only if the listing names the com.android.phone data
            // directory; any other output, including an empty one, gives false.
            rootGranted =  response.contains("com.android.phone");
        }catch(IOException e){
            // An IOException, for example when su cannot be started, counts as no root.
            rootGranted = false;
        }

        return rootGranted;
    }


    /**
     *判断手机里的可用内存，小于500M且手机和应用都已ROOT时：
     关掉其他所有可以关闭的后台应用
     * @param context
     */
    public void RefreshMemory(Context context) {
        Log.d(TAG, "start isRoot ");
        // The cheap file check and the memory check run before isAppRoot, so su is only started
        // when memory is actually low.
        if (!isRoot()){
            Log.d(TAG, "mobile is not root");
            return;
        }
        Log.d(TAG, "start getMemoryFree ");
        long freememory = GameUtil.getAvailMemory(context);
        Log.d(TAG, "freememory :"+freememory);

        if (freememory >= MIN_FREE_MEMORY){
            Log.d(TAG, "freememory is enough");
            return;
        }
        if(!isAppRoot()){
            Log.d(TAG, "app is not root");
            return;
        }

        // Keyed by package name, so a package with several processes such as "pkg" and
        // "pkg:remote" is killed only once.
        Map<String, Process> map = new HashMap<String, Process>();
        PackageManager packageManager = context.getPackageManager();
        List<Process> runningProcesses = MemoryTool.getRunningProcesses();
        Log.d(TAG, "runingcounts: "+runningProcesses.size());
        for (Process p : runningProcesses) {
            // Non-app users give a null name here; a lookup that throws NameNotFoundException is
            // ignored and the loop moves to the next process.
            String packageName = p.getPackageName();
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                if (!map.containsKey(applicationInfo.packageName)) {
                    map.put(applicationInfo.packageName, p);
                    // This app's own package is never passed to killBackgroundProcesses.
                    if (!applicationInfo.packageName.equals(context.getPackageName()))
                        ((ActivityManager)    context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses(applicationInfo.packageName);
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

        }
    }

    /**
     *判断手机是否ROOT
     * @return
     */
    public boolean isRoot() {
        boolean rooted = false;
        try {
            // Rooted when su exists in either /system/bin or /system/xbin; it does not check
            // whether su can actually be run.
            if ((!new File("/system/bin/su").exists()) && (!new File("/system/xbin/su").exists())) {
                rooted = false;
            } else {
                rooted = true;
            }
            Log.d(TAG, "bool = " +rooted);

        } catch (Exception e) {

        }
        return rooted;
    }

    /**
     * 运行进程类
     */
    public static class Process implements Parcelable {
        /**
         * User name.
         */
        public final String user;

        /**
         * User ID resolved from the user name.
         */
        public final int uid;

        /**
         * Process ID.
         */
        public final int pid;

        /**
         * Parent process.
         */
        public final int ppid;

        /**
         * Virtual size in bytes.
         */
        public final long vsize;

        /**
         * Resident set size in bytes.
         */
        public final long rss;

        /**
         * CPU column.
         */
        public final int cpu;

        /**
         * Dynamic priority.
         */
        public final int priority;

        /**
         * Nice value.
         */
        public final int niceness;

        /**
         * Real-time priority.
         */
        public final int realTimePriority;

        /**
         * Scheduling policy number.
         */
        public final int schedulingPolicy;

        /**
         * Scheduling policy as a string, empty when the column is missing.
         */
        public final String policy;

        /**
         * Kernel function the process is waiting in.
         */
        public final String wchan;

        /**
         * Address of current instruction.
         */
        public final String pc;

        /**
         * Process state.
         */
        public final String state;

        /**
         * Executable / process name.
         */
        public final String name;

        /**
         * Time scheduled in user mode.
         */
        public final long userTime;

        /**
         * Time scheduled in system mode.
         */
        public final long systemTime;

        // Parses one line of "toolbox ps -p -P -x -c"; lines with 16 fields have no policy column
        private Process(String psLine) throws Exception {
            // Columns split on runs of whitespace; a line with fewer fields than expected throws
            // and the callers skip it.
            String[] split = psLine.split("\\s+");

            user = split[0];
            uid = android.os.Process.getUidForName(user);
            pid = Integer.parseInt(split[1]);
            ppid = Integer.parseInt(split[2]);
            // ps reports sizes in kilobytes; the 1024L makes the product long, so 1024 becomes
            // 1048576 bytes.
            vsize = Integer.parseInt(split[3]) * 1024L;
            rss = Integer.parseInt(split[4]) * 1024L;
            cpu = Integer.parseInt(split[5]);
            priority = Integer.parseInt(split[6]);
            niceness = Integer.parseInt(split[7]);
            realTimePriority = Integer.parseInt(split[8]);
            schedulingPolicy = Integer.parseInt(split[9]);
            // With 17 fields the policy column sits at index 10, so wchan, pc, state and name move
            // one place right, and everything after index 16 is ignored.
            if (split.length == 16) {
                policy = "";
                wchan = split[10];
                pc = split[11];
                state = split[12];
                name = split[13];
                // The last two fields look like "(u:3," and "s:2)"; the text after the colon,
                // without the comma or ")", gives 3 and 2, stored as 3000 and 2000.
                userTime = Integer.parseInt(split[14].split(":")[1].replace(",", "")) * 1000;
                systemTime = Integer.parseInt(split[15].split(":")[1].replace(")", "")) * 1000;
            } else {
                policy = split[10];
                wchan = split[11];
                pc = split[12];
                state = split[13];
                name = split[14];
                userTime = Integer.parseInt(split[15].split(":")[1].replace(",", "")) * 1000;
                systemTime = Integer.parseInt(split[16].split(":")[1].replace(")", "")) * 1000;
            }
        }

        public String getPackageName() {

            // Only app-user processes map to a package.
            if (!user.matches(APP_ID_PATTERN)) return null;

            // A process name such as "com.example:remote" gives "com.example"; a name without a
            // colon is returned as is.
            return name.contains(":") ? name.split(":")[0] : name;
        }

        public PackageInfo getPackageInfo(Context ctx, int flags) throws PackageManager.NameNotFoundException {
            String packageName = getPackageName();
            // Both lookups turn a non-app process into NameNotFoundException, so callers handle
            // one exception type for both cases.
            if (packageName == null)
                throw new PackageManager.NameNotFoundException(name + " is not an application process");
            PackageManager pm = ctx.getPackageManager();
            return pm.getPackageInfo(packageName, flags);
        }

        public ApplicationInfo getApplicationInfo(Context ctx, int flags) throws PackageManager.NameNotFoundException {
            String packageName = getPackageName();
            if (packageName == null)
                throw new PackageManager.NameNotFoundException(name + " is not an application process");
            PackageManager pm = ctx.getPackageManager();
            return pm.getApplicationInfo(packageName, flags);
        }

        // Parcelable part

        private Process(Parcel in) {
            // Reads the fields in exactly the order writeToParcel writes them; changing one side
            // without the other shifts every later value.
            user = in.readString();
            uid = in.readInt();
            pid = in.readInt();
            ppid = in.readInt();
            vsize = in.readLong();
            rss = in.readLong();
            cpu = in.readInt();
            priority = in.readInt();
            niceness = in.readInt();
            realTimePriority = in.readInt();
            schedulingPolicy = in.readInt();
            policy = in.readString();
            wchan = in.readString();
            pc = in.readString();
            state = in.readString();
            name = in.readString();
            userTime = in.readLong();
            systemTime = in.readLong();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no special contents are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(user);
            dest.writeInt(uid);
            dest.writeInt(pid);
            dest.writeInt(ppid);
            dest.writeLong(vsize);
            dest.writeLong(rss);
            dest.writeInt(cpu);
            dest.writeInt(priority);
            dest.writeInt(niceness);
            dest.writeInt(realTimePriority);
            dest.writeInt(schedulingPolicy);
            dest.writeString(policy);
            dest.writeString(wchan);
            dest.writeString(pc);
            dest.writeString(state);
            dest.writeString(name);
            dest.writeLong(userTime);
            dest.writeLong(systemTime);
        }

        /**
         * The Parcelable contract requires this static CREATOR, which rebuilds a Process through
         * the private Parcel constructor.
         */
        public static final Parcelable.Creator<Process> CREATOR =
                new Parcelable.Creator<Process>() {
                    public Process createFromParcel(Parcel in) {
                        return new Process(in);
                    }

                    public Process[] newArray(int size) {
                        return new Process[size];
                    }
                };
    }

}
