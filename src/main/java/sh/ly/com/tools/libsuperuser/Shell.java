/*
 * Runs one command in a fresh sh process and collects what it prints. SH.run writes the command
 * and then "exit" to the process's stdin and closes it. It then reads stdout line by line until
 * end of stream, and only after that waits for the process to finish.
 */
package sh.ly.com.tools.libsuperuser;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过 shell 执行命令并取回输出
 */
public class Shell {
    private static final String TAG = "Shell";

    /**
     * 普通 sh
     */
    public static class SH {
        /**
         * 在 sh 中执行命令，返回标准输出的各行（sh 启动失败时为空列表）
         */
        public static List<String> run(String command) {
            // Created before the try, so every failure path still returns a list, possibly partly
            // filled if reading failed midway.
            List<String> lines = new ArrayList<String>();
            try {
                Process process = Runtime.getRuntime().exec("sh");
                DataOutputStream stdin = new DataOutputStream(process.getOutputStream());
                stdin.write((command + "\n").getBytes("UTF-8"));
                // Together with closing stdin, this ends sh after the command, so the read loop
                // below reaches end of stream.
                stdin.write("exit\n".getBytes("UTF-8"));
                stdin.flush();
                stdin.close();
                BufferedReader stdout = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                String line;
                while ((line = stdout.readLine()) != null) {
                    lines.add(line);
                }
                stdout.close();
                // Called only after stdout is drained, so the wait does not stall on a process
                // blocked writing to a full output pipe.
                process.waitFor();
            } catch (IOException e) {
                Log.e(TAG, "run " + command + ": " + e);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller; the lines already read are still
                // returned.
                Thread.currentThread().interrupt();
            }
            return lines;
        }
    }
}
