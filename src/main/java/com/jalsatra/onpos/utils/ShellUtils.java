/*
 * Runs shell commands by starting an su or sh process, writing each command and then exit to its
 * stdin, and collecting stdout and stderr into a CommandResult. Every execCommand overload ends in
 * the String[] variant. That variant drains stderr on a helper thread while the caller's thread
 * reads stdout, and only then waits for the exit code. The second half serializes queued
 * peripheral commands. execTabletCmd adds a command and its callback under the class lock and
 * starts a single worker thread. The worker starts each command through an exec_d-style service,
 * polls a system property until that service stops, and then fires the command's callback.
 */
package com.jalsatra.onpos.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shell 工具类，用于执行 shell 命令
 */
public class ShellUtils {
    public static final String COMMAND_SH = "sh";

    public static final String COMMAND_SU = "su";
    /**
     * Written after all commands so the shell terminates and both output pipes reach end-of-file,
     * which is what lets the readLine loops below finish.
     */
    public static final String COMMAND_EXIT = "exit\n";
    public static final String COMMAND_LINE_END = "\n";
    private static final String TAG = "ShellUtils";

    /**
     * Throwing here blocks instantiation even through reflection; the class is used only through
     * static members.
     */
    private ShellUtils() {
        throw new AssertionError();
    }

    /**
     * 检查是否有 ROOT 权限
     */
    public static boolean checkRootPermission() {
        // Output is not collected here. If su cannot be started, result stays -1 and this returns
        // false.
        return execCommand("echo root", true, false).result == 0;
    }

    /**
     * 执行单条命令
     */
    public static CommandResult execCommand(String command, boolean isRoot) {
        return execCommand(new String[]{command}, isRoot, true);
    }

    /**
     * 执行命令列表
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot) {
        // A null list is passed on as a null array, which the main variant answers with result -1
        // and no process.
        return execCommand(commands == null ? null : commands.toArray(new String[]{}), isRoot, true);
    }

    /**
     * 执行数组命令
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot) {
        return execCommand(commands, isRoot, true);
    }

    /**
     * 执行单条命令
     *
     * @param command       命令
     * @param isRoot        是否需要 ROOT 权限
     * @param isNeedResultMsg 是否需要结果信息
     */
    public static CommandResult execCommand(String command, boolean isRoot, boolean isNeedResultMsg) {
        return execCommand(new String[]{command}, isRoot, isNeedResultMsg);
    }

    /**
     * 执行多条命令
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot, boolean needResultMsg) {
        return execCommand(commands == null ? null : commands.toArray(new String[]{}), isRoot, needResultMsg);
    }

    /**
     * 执行多条命令
     *
     * @param commands        命令数组
     * @param isRoot          是否需要 ROOT 权限
     * @param isNeedResultMsg 是否需要结果信息
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean isNeedResultMsg) {
        // Stays -1 unless waitFor completes, so it also marks failures to start, write, read or
        // wait.
        int result = -1;
        if (commands == null || commands.length == 0) {
            // Empty or null input starts no process and returns -1 with both messages null.
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successREsult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        //用于存储错误信息
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            //如果是root命令，使用su，否则使用sh
            process = Runtime.getRuntime().exec(isRoot ? COMMAND_SU : COMMAND_SH);
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, so an array holding only nulls still starts a shell
                // that just exits.
                if (command == null) {
                    continue;
                }

                // donnot use os.writeBytes(commmand), avoid chinese charset
                // error
                os.write(command.getBytes());
                os.writeBytes(COMMAND_LINE_END);
                os.flush();
            }
            os.writeBytes(COMMAND_EXIT);
            os.flush();

            // Both streams are drained before waiting, so the shell never blocks on a full pipe.
            // get command result
            if (isNeedResultMsg) {
                // When messages are not wanted, the builders stay null; both streams are still
                // read to the end but the lines are discarded, and CommandResult gets null
                // messages.
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
            }
            successREsult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            // stderr is read on its own thread because reading only stdout could stall if the
            // shell filled the stderr pipe and blocked.
            Thread errorReader = readLinesAsync(errorResult, errorMsg);
            String s;
            while ((s = successREsult.readLine()) != null) {
                if (successMsg != null) {
                    // Lines are appended without separators, so output lines "a" and "b" become
                    // "ab".
                    successMsg.append(s);
                }
            }
            // Joining before waitFor ensures errorMsg is fully written before it is turned into a
            // string below.
            errorReader.join();
            result = process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Exceptions are only printed. Result stays -1, but any output already collected is
            // still returned.
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successREsult != null) {
                    successREsult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                // Runs after the streams are closed and also on the failure paths, so the child
                // process is always torn down.
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(),
                errorMsg == null ? null : errorMsg.toString());
    }

    /**
     * Reads until end-of-file on a new thread; a null sink discards the lines. Callers must join
     * the returned thread before reading the sink.
     */
    private static Thread readLinesAsync(final BufferedReader reader, final StringBuilder sink) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String s;
                    while ((s = reader.readLine()) != null) {
                        if (sink != null) {
                            sink.append(s);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        return thread;
    }

    /**
     * 返回的命令结果
     */
    public static class CommandResult {

        /**
         * 结果码
         **/
        public int result;

        /**
         * 成功信息
         **/
        public String successMsg;

        /**
         * 错误信息
         **/
        public String errorMsg;

        /**
         * Leaves both messages null.
         */
        public CommandResult(int result) {
            this.result = result;
        }

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }

        @Override
        public String toString() {
            // The status checks below search this text, so it includes both messages; a null
            // message appears as the word null.
            return ("result = " + result + ", successMsg = " + successMsg + ", errorMsg = " + errorMsg);
        }
    }

    /**
     * 外设通信指令等待队列
     **/
    public static List<String> tabletCmds = new ArrayList<>();

    /**
     * 外设通信指令回调方法等待队列
     **/
    public static Map<String, TabletCmdCallback> tabletCmdCallbacks = new HashMap<>();

    /**
     * 标示外设指令执行进程状态
     **/
    public static boolean isRunning = false;

    /**
     * 外设通信指令执行完毕后的回调接口，通知其他逻辑指令执行完毕
     */
    public interface TabletCmdCallback {
        void notifyExecFinish();
    }

    /**
     * 将外设通信指令加入到队列
     */
    public static void execTabletCmd(String cmd, TabletCmdCallback callback) {
        // The decision to start a worker is made under the same lock the worker uses when it
        // stops. Only the caller that flips isRunning from false to true starts a thread.
        boolean startWorker;
        synchronized (ShellUtils.class) {
            tabletCmds.add(cmd);
            tabletCmdCallbacks.put(cmd, callback);
            startWorker = !isRunning && tabletCmds.size() > 0;
            if (startWorker) {
                isRunning = true;
            }
        }
        if (startWorker) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    while (isRunning) {
                        String cmd;
                        synchronized (ShellUtils.class) {
                            // The empty check and clearing isRunning share a lock with the add
                            // above, so a command added right after this still sees isRunning
                            // false and starts a new worker.
                            if (tabletCmds.isEmpty()) {
                                isRunning = false;
                                return;
                            }
                            // Commands run in the order they were queued.
                            cmd = tabletCmds.remove(0);
                        }
                        if (cmd == null) continue;

                        String cmdResult;
                        int ret;
                        final String TABLET_CMD;

                        // The prefix depends on the platform: ak_exec_d on FSL iMX6, setprop
                        // ctl.start for 7.1, and start exec_d otherwise.
                        if (Product.isPlatformFSLIMX6()) {
                            TABLET_CMD = "start ak_exec_d:";
                        } else if (Product.isAndroidVersion71()) {
                            TABLET_CMD = "setprop ctl.start exec_d:";
                        } else {
                            TABLET_CMD = "start exec_d:";
                        }

                        Process tabletProcess = null;
                        try {
                            // Spaces become colons and are appended to the service name. For
                            // example, "foo bar" on the default branch becomes "start
                            // exec_d:foo:bar".
                            cmdResult = TABLET_CMD + cmd.replace(" ", ":");
                            tabletProcess = Runtime.getRuntime().exec(cmdResult);
                            // This waits only for the start command itself. ret (-4 on interrupt,
                            // -1 on I/O failure) is only logged and does not stop the callback.
                            ret = tabletProcess.waitFor();
                        } catch (InterruptedException e) {
                            ret = -4;
                            e.printStackTrace();
                        } catch (IOException e) {
                            ret = -1;
                            e.printStackTrace();
                        } finally {
                            if (tabletProcess != null) {
                                tabletProcess.destroy();
                            }
                        }
                        Log.i(TAG, TABLET_CMD + cmd.replace(" ", ":") + ", result = " + ret);
                        try {
                            //延时后再查询守护进程运行状态
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Polls every 200 ms with no timeout, so the worker and the rest of the
                        // queue wait as long as the service reports running.
                        while (getRunStatus()) {
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        TabletCmdCallback tabletCmdCallback;
                        synchronized (ShellUtils.class) {
                            // The callback is keyed by command text. If the same command is queued
                            // twice before it runs, the later callback replaced the earlier one,
                            // and only the first run finds it.
                            tabletCmdCallback = tabletCmdCallbacks.remove(cmd);
                        }
                        if (tabletCmdCallback != null) {
                            tabletCmdCallback.notifyExecFinish();
                        }
                        synchronized (ShellUtils.class) {
                            // The worker ends once nothing more is queued; a later execTabletCmd
                            // starts a fresh one.
                            if (tabletCmds.size() <= 0) {
                                isRunning = false;
                                return;
                            }
                        }
                    }
                    isRunning = false;
                }
            }).start();
        }
    }

    /**
     * 检测 ak_exec_d 守护进程运行状态
     *
     * @return true: 正在运行 false: 未运行
     */
    public static boolean getAkdRunStatus() {
        String TABLET_CMD = "getprop | grep -w init.svc.ak_exec_d";
        // Runs through a plain sh shell. The match covers both messages, so any "running" text in
        // stdout or stderr counts.
        CommandResult commandResult = ShellUtils.execCommand(TABLET_CMD, false);
        if (commandResult != null)
            return commandResult.toString().contains("running");
        return false;
    }

    /**
     * 检测 exec_d 守护进程运行状态
     *
     * @return true: 正在运行 false: 未运行
     */
    public static boolean getCmdRunStatus() {
        String TABLET_CMD = "getprop | grep -w init.svc.exec_d";
        CommandResult commandResult = ShellUtils.execCommand(TABLET_CMD, false);
        if (commandResult != null)
            return commandResult.toString().contains("running");
        return false;
    }

    //根据不同的平台，判断执行的指令
    public static boolean getRunStatus() {
        // Matches the start prefix chosen in the worker. Only FSL iMX6 checks ak_exec_d; every
        // other platform, including the 7.1 branch, checks exec_d.
        if (Product.isPlatformFSLIMX6()) {
            return getAkdRunStatus();
        } else {
            return getCmdRunStatus();
        }
    }
}
