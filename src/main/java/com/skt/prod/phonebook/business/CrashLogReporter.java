/*
 * Records thrown errors, uploads each one to a server with device details, and keeps any that fail
 * to upload as pairs of files in the hidden log folder: an encrypted _info file and a plain-text
 * _stack file. processCustomException compares the new stack trace with the one stored in
 * debug/last_log_stack. A repeat within an hour only raises a counter kept in AccountPreferences.
 * A different trace first resends the stored one with its accumulated count, then replaces it.
 * sendCrashLog runs a CrashLogSendTask on its own thread and waits for it. checkSendingCrashLog
 * retries the saved pairs later, and clearCache deletes the files.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.comm.lib.database.model.DeviceInfoReport;
import com.skt.prod.comm.lib.utils.DateUtils;
import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.application.TpdApplication;
import com.skt.prod.phonebook.common.FolderPaths;
import com.skt.prod.phonebook.common.TpdEncryption;
import com.skt.prod.phonebook.util.ImageFileHelper;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash 발생시 로그를 전송 및 저장하기 위한 클래스
 *
 * 로그 전송 성공시 에러로그를 폰에 저장하지 않는다.
 * 
 * 같은 내용의 에러가 1시간 이내에 다시 발생한다면 카운터만 1증가시킨다.
 * 다른 에러가 발생하면 이전 에러를 누적 카운터와 함께 전송하고, 전송 실패시 해당 에러를 폰에 저장한다.
 * 
 * 폰에 저장시 마지막로그(last_log), 전송실패로그는 비슷한 경로의 다른 로그데이터와 차별성 둔다.
 * 
 * 로그 저장시 기본적으로 전송 실패한 로그만을 저장한다.
 * 같은 에러로그가 반복되는 경우는 해당에러의 카운터 변수만 증가시키고 별도로 저장하지 않는다.
 * 
 * last_log_info, last_log_stack : 마지막에 발생한 에러로그 정보
 * 
 *         yyyyMMdd_HHmmssSSS.trace_info
 *         yyyyMMdd_HHmmssSSS.trace_stack 
 *         중복가능으로 yyyyMMdd_HHmmssSSS_dup.trace_info/trace_stack
 *         
 *         /debug/last_log_info(_stack)
 */
public final class CrashLogReporter implements CacheClearable, Thread.UncaughtExceptionHandler {
    /**
     * Set to true by checkSendingCrashLog once the account and reset checks pass.
     */
    static boolean sendingCrashLog = false;
    
    private static String pendingLog = "";
    
    /**
     * Gives null when toJSONObject returns null; saveLogFiles encrypts this text before writing
     * it.
     */
    private static String toJsonString(DeviceInfoReport deviceReport) {
        JSONObject deviceInfo = deviceReport.toJSONObject();
        return deviceInfo != null ? deviceInfo.toString() : null;
    }
    
    /**
     * Deletes the plain files in the hidden log folder and in its debug/ subfolder. That removes
     * saved unsent pairs and the last_log_info/_stack record alike. Each folder has its own try
     * block, so a failure in the first still lets the second run.
     */
    @Override
    public final void clearCache() {
        try {
            File folder = new File(FolderPaths.INVISIBLE_LOG_FOLDER_PATH);
            final File[] files = folder.listFiles();
            // listFiles returns null for a missing or unreadable folder, and then nothing is
            // deleted.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    final File f = files[i];
                    if (f.isDirectory() == false) {
                        ImageFileHelper.deleteFile(f.getAbsolutePath());
                    }
                }
            }
        } catch (Exception ex) {
        } catch (Error ex) {
        }
        
        try {
            final File folder = new File(FolderPaths.INVISIBLE_LOG_FOLDER_PATH + "debug/");
            final File[] files = folder.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    final File f = files[i];
                    if (f.isDirectory() == false) {
                        ImageFileHelper.deleteFile(f.getAbsolutePath());
                    }
                }
            }
        } catch (Exception ex) {
        } catch (Error ex) {
        }
    }

    /**
     * Lazy holder: the singleton is built when getInstance first touches this class, and class
     * initialization makes that happen once even across threads.
     */
    private static class CrashLogReporterHolder {
        static final CrashLogReporter instance;
        static {
            TpdApplication.getInstance().getApplicationContext();
            instance = new CrashLogReporter();
        }
    }

    /**
     * Captures whatever default handler is installed when the singleton is built, so
     * uncaughtException can pass each crash on to it.
     */
    private CrashLogReporter() {
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashLogReporter getInstance() {
        return CrashLogReporterHolder.instance;
    }

    /**
     * Same as the two-argument form with no extra fields.
     */
    public final void processCustomException(Throwable ex) {
        processCustomException(ex, null);
    }

    /**
     * Outcomes, traced with a stored count of 3 and a stored time T. The same trace at T+30min
     * raises the count to 4 and returns without sending. The same trace at T+61min adds 4 to this
     * report's mLogCount, resets the count to 1 and the time to now, then sends. A different trace
     * first resends the stored report with its count, overwrites last_log, sets the count to 0 and
     * the time to now, then sends.
     */
    public final void processCustomException(Throwable ex, Map<String, String> extra) {

        // The millisecond timestamp becomes the base name of any pair saved for this call.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.KOREA);
        long now = System.currentTimeMillis();
        String nowStr = dateFormat.format(new Date(now));
        String crashLogFileName = nowStr + ".trace";
        // The report, the file name and the hour window all use the same now value.
        DeviceInfoReport deviceInfoReport = PhoneBookUtils.getDeviceInfo(DateUtils.getISO8601TimeStamp(now, false));
        StringWriter stackTrace = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTrace);
        // The complete printed trace, cause chain included, is what identifies a repeat, so any
        // differing line counts as a new error.
        ex.printStackTrace(printWriter);
        String stackText = stackTrace.toString();
        PhoneBookUtils.closeCloseable(printWriter);

        String lastLogPath = FolderPaths.INVISIBLE_LOG_FOLDER_PATH + "debug/last_" + "log";

        // readFileText gives null when the file is missing or empty.
        String lastStackText = readFileText(lastLogPath + "_" + "stack");
        boolean stackTextEquals = TextUtils2.isSame(lastStackText, stackText);
        AccountPreferences agent = AccountPreferences.getInstance();

        if (stackTextEquals == true) {
            // 1000 * 60 * 60 = 3,600,000 ms.
            final long ONE_HOUR = 1000 * 60 * 60;
            long lastSaveTime = agent.getLastCrashTime() + ONE_HOUR;
            if (lastSaveTime < now) {
                // Folds the repeats counted so far into this report, for example a count of 4
                // raises mLogCount by 4 above the value getDeviceInfo set.
                deviceInfoReport.mLogCount += agent.getLastCrashCnt();
                // The count restarts at 1 for this occurrence, and now becomes the start of a new
                // hour window.
                agent.setLastCrashCnt(1);
                agent.setLastCrashTime(now);
            } else {
                // Within the window only the counter grows. lastCrashTime stays put, so the hour
                // is measured from the last send, not from the last repeat.
                agent.setLastCrashCnt(agent.getLastCrashCnt() + 1);
                return;
            }
        } else {
            // A positive count means the stored trace recurred after it was recorded, so its
            // report is resent with that count before being replaced.
            if (agent.getLastCrashCnt() > 0) {
                DeviceInfoReport previousDeviceInfoReport = null;
                try {
                    String lastLog = FolderPaths.INVISIBLE_LOG_FOLDER_PATH + "debug/last_" + "log";
                    TpdApplication tpd = TpdApplication.getInstance();
                    TpdEncryption enc = tpd.getEncryption();
                    // Without an encryption object the stored info can't be read, so the previous
                    // report is not resent.
                    if (enc != null) {
                        String encryptedDeviceInfo = readFileText(lastLog + "_" + "info");
                        String deviceInfo = enc.decryptLocalLog(encryptedDeviceInfo);
                        if (deviceInfo != null) {
                            previousDeviceInfoReport = DeviceInfoReport.fromJSONString(deviceInfo);
                        }
                    }
                } catch (Exception e) {}

                // The _dup suffix keeps the previous crash's pair apart from the current crash's
                // pair, which may be saved below under the same timestamp.
                String crashLogFileNameDup = nowStr + "_dup.trace";;

                if (previousDeviceInfoReport != null) {
                    // The resend also needs stored stack text; without it the previous report is
                    // dropped.
                    if (TextUtils2.isEmpty(lastStackText) == false) {
                        previousDeviceInfoReport.mLogCount += agent.getLastCrashCnt();
                        JSONObject previousCrashJSON = previousDeviceInfoReport.toJSONObject(); 
                        boolean sent = sendCrashLog(previousCrashJSON, lastStackText);
                        if (sent == false) {
                            saveLogFiles(toJsonString(previousDeviceInfoReport), lastStackText, crashLogFileNameDup);
                        }
                    }
                }
            }
            final String deviceInfoText = toJsonString(deviceInfoReport);
            // The last_log pair is refreshed only when external storage is available and an
            // encryption object exists. Otherwise the old pair stays and is compared with the next
            // trace.
            if (TextUtils2.isExternalStorageAvailable()) {
                TpdApplication tpd = TpdApplication.getInstance();
                TpdEncryption enc = tpd.getEncryption();
                if (enc != null) {
                    lastLogPath = FolderPaths.INVISIBLE_LOG_FOLDER_PATH + "debug/last_" + "log";
                    BufferedWriter infoWriter = null;
                    BufferedWriter stackWriter = null;
                    try {
                        // Both folders are created if missing before anything is written.
                        File folder = new File(FolderPaths.INVISIBLE_LOG_FOLDER_WATERMARK_PATH);
                        if (folder.exists() == false) {
                            folder.mkdirs();
                        }
                        folder = new File(FolderPaths.INVISIBLE_LOG_FOLDER_PATH + "debug/");
                        if (folder.exists() == false) {
                            folder.mkdirs();
                        }
                        // Only the device info is encrypted. The stack stays plain so the next
                        // call can compare it directly.
                        String encDeviceInfo = enc.encryptLocalLog(deviceInfoText);
    
                        // If encryption returns null, neither last_log file is rewritten.
                        if (encDeviceInfo != null) {
                            // false means overwrite, so these files hold only the most recent
                            // distinct trace.
                            infoWriter = new BufferedWriter(new FileWriter(lastLogPath + "_" + "info", false));
                            stackWriter = new BufferedWriter(new FileWriter(lastLogPath + "_" + "stack", false));
                            infoWriter.write(encDeviceInfo);
                            infoWriter.flush();
                            stackWriter.write(stackText);
                            stackWriter.flush();
                        }
                    } catch (Exception e) {
                    } finally {
                        PhoneBookUtils.closeCloseable(infoWriter);
                        PhoneBookUtils.closeCloseable(stackWriter);
                    }
                }
            }

            // For a new trace the count starts at 0 and the hour window starts now; this crash
            // itself is sent below.
            agent.setLastCrashCnt(0);
            agent.setLastCrashTime(now);
        }


        // Reached for a new trace or for a repeat past the hour window. Extra entries go only into
        // the JSON that is sent.
        JSONObject deviceInfoObject = deviceInfoReport.toJSONObject();
        if (extra != null) {
            try {
                Set<String> keys = extra.keySet();
                for (String key : keys) {
                    // A JSONException here stops the loop, and entries already added stay.
                    deviceInfoObject.put(key, extra.get(key));
                }
            } catch (JSONException ex1) {
                // ignore
            }
        }
        boolean sent = sendCrashLog(deviceInfoObject, stackText);
        // On failure the report is saved under the timestamp name, without the extra fields, so
        // checkSendingCrashLog can retry it.
        if (sent == false) {
            saveLogFiles(toJsonString(deviceInfoReport), stackText, crashLogFileName);
        }
    }
    
    /**
     * Writes <INVISIBLE_LOG_FOLDER_PATH><name>_info and _stack, overwriting any same-named pair;
     * for example "X_dup.trace" gives "X_dup.trace_info". Nothing is written without external
     * storage or encryption, or when encryption returns null. Write errors are swallowed.
     */
    private static void saveLogFiles(String deviceInfo, String stackText, String crashLogFileName) {
        BufferedWriter infoWriter = null;
        BufferedWriter stackWriter = null;
        // 파일에 저장하는 로그 중 deviceInfo 에는 암호화를 적용한다.
        if (TextUtils2.isExternalStorageAvailable()) {
            TpdApplication tpd = TpdApplication.getInstance();
            TpdEncryption enc = tpd.getEncryption();
            if (enc != null) {
                String crashFullPath = FolderPaths.INVISIBLE_LOG_FOLDER_PATH + crashLogFileName;
                try {
                    File folder = new File(FolderPaths.INVISIBLE_LOG_FOLDER_WATERMARK_PATH);
                    if (folder.exists() == false) {
                        folder.mkdirs();
                    }
                    String encryptedDeviceInfo = enc.encryptLocalLog(deviceInfo);
                    if (encryptedDeviceInfo != null) {
                        infoWriter = new BufferedWriter(new FileWriter(crashFullPath + "_" + "info", false));
                        stackWriter = new BufferedWriter(new FileWriter(crashFullPath + "_" + "stack", false));
                        infoWriter.write(encryptedDeviceInfo);
                        infoWriter.flush();
                        stackWriter.write(stackText);
                        stackWriter.flush();
                    }
                } catch (Exception e) {
                    // skip
                } finally {
                    PhoneBookUtils.closeCloseable(infoWriter);
                    PhoneBookUtils.closeCloseable(stackWriter);
                }
            }
        }
    }
    
    /**
     * Blocks the caller by polling the upload thread's state until it ends, so both callers wait
     * for the network request. Only result code 0, which onSuccessInBackground sets, counts as
     * sent; any other code, including the task's initial one, is a failure.
     */
    private static boolean sendCrashLog(JSONObject deviceInfoObject, String stackText) {
        CrashLogSendTask sendTask = new CrashLogSendTask(deviceInfoObject, stackText);
        Thread taskThread = new Thread(sendTask); 
        taskThread.start();
        
        while (true) {
            if (taskThread.getState() == Thread.State.TERMINATED) {
                break;
            }
        }
        
        boolean sent = false;
        int resultCode = sendTask.getResultCode();
        if (resultCode == 0) {
            sent = true;
        } else {
            sent = false;
        }
        return sent;
    }
    

    
    /**
     * Retried only when the account is activated and no reset is in progress. For each X_info with
     * a matching X_stack, the info is decrypted, the report is marked mFileLog, and the pair is
     * sent; both files are deleted on success. An _info without its _stack, a _stack without its
     * _info, and any other plain file are deleted. The debug/ folder isn't scanned, so last_log
     * survives.
     */
    public static void checkSendingCrashLog() {
        if (AuthResetManager.getInstance().isUserAccountActivated() == false) {
            return ;
        }
        
        if (TpdApplication.getInstance().getIsStartResetProgress() == true) {
            return ;
        }
        
        sendingCrashLog = true;
        
        if (TextUtils2.isExternalStorageAvailable()) {
            TpdApplication tpd = TpdApplication.getInstance();
            TpdEncryption enc = tpd.getEncryption();
            if (enc == null) {
                return;
            }
            
            File folder = new File(FolderPaths.INVISIBLE_LOG_FOLDER_PATH);
            File[] files = folder.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    final File f = files[i];
                    if (f.isDirectory() == false) {
                        String fullPath = f.getAbsolutePath();
                        if (fullPath.endsWith("_info")) {
                            // Strips the 5-character "_info" suffix, for example "a.trace_info"
                            // becomes "a.trace_stack".
                            String stackPath = fullPath.substring(0, fullPath.length() - 5) + "_" + "stack";
                            BufferedReader infoReader = null;
                            BufferedReader stackReader = null;
                            try {
                                boolean pairExist = ImageFileHelper.isExistFile(stackPath);
                                if (pairExist == false) {
                                    // _info 파일은 있으나 _stack 파일이 없는 경우는 해당 _info 파일만 삭제
                                    ImageFileHelper.deleteFile(fullPath);
                                } else {
                                    boolean sent = false;
                                    // Lines are joined without separators, and the encrypted text
                                    // is decrypted as one string.
                                    String deviceInfo = "";
                                    infoReader = new BufferedReader(new FileReader(fullPath));
                                    stackReader = new BufferedReader(new FileReader(stackPath));
                                    while (true) {
                                        String temp = infoReader.readLine();
                                        if (temp == null) {
                                            break;
                                        }
                                        deviceInfo += temp;
                                    }
                                    
                                    // A null result leaves sent false, so the pair stays on disk
                                    // for a later attempt.
                                    String decDeviceInfo = enc.decryptLocalLog(deviceInfo);
                                    if (decDeviceInfo != null) {
                                        // Rebuilds the stack text with "\n" after every line.
                                        StringBuffer stackBuf = new StringBuffer();
                                        while (true) {
                                            String temp = stackReader.readLine();
                                            if (temp == null) {
                                                break;
                                            }
                                            stackBuf.append(temp);
                                            stackBuf.append("\n");
                                        }
                                        
                                        DeviceInfoReport deviceInfoReport = DeviceInfoReport.fromJSONString(decDeviceInfo);
                                        deviceInfoReport.mFileLog = true;
                                        JSONObject deviceInfoObject = deviceInfoReport.toJSONObject();
                                        sent = sendCrashLog(deviceInfoObject, stackBuf.toString());
                                    }
                                    // A failed send keeps both files for the next call.
                                    if (sent == true) {
                                        ImageFileHelper.deleteFile(fullPath);
                                        ImageFileHelper.deleteFile(stackPath);
                                    }
                                }
                            } catch (Exception e) {
                                // 읽기 또는 전송 중 오류가 발생한 로그 파일 쌍은 삭제
                                ImageFileHelper.deleteFile(fullPath);
                                ImageFileHelper.deleteFile(stackPath);
                            } finally {
                                PhoneBookUtils.closeCloseable(infoReader);
                                PhoneBookUtils.closeCloseable(stackReader);
                            }
                        } else {
                            // A _stack file is deleted only when its _info partner is gone;
                            // otherwise the _info entry handles the pair.
                            if (fullPath.endsWith("_stack")) {
                                // Strips the 6-character "_stack" suffix.
                                String infoPath = fullPath.substring(0, fullPath.length() - 6) + "_info";
                                if (ImageFileHelper.isExistFile(infoPath) == false) {
                                    ImageFileHelper.deleteFile(fullPath);
                                }
                            } else {
                                // Any other plain file in the folder is removed.
                                ImageFileHelper.deleteFile(fullPath);
                            }
                        }
                    }
                }
            }
        }
        
    }
    
    /**
     * Appends "\n" after every line, so a file without a trailing newline gains one. Returns null
     * for a missing, unreadable or empty file.
     */
    private static String readFileText(String fullFile) {
        String result = null;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(fullFile)); 
            StringBuffer buf = new StringBuffer();
            while (true) {
                String temp = br.readLine();
                if (temp == null) {
                    break;
                }
                buf.append(temp);
                buf.append("\n");
            }
            if (buf.length() > 0) {
                result = buf.toString();
            }
        } catch (Exception e) {
            // skip
        } finally {
            PhoneBookUtils.closeCloseable(br);
        }
        
        return result;
    }
    
    /**
     * The handler that was the default when the singleton was built; uncaughtException forwards to
     * it.
     */
    Thread.UncaughtExceptionHandler mDefaultHandler; 
    
    /**
     * The crash is recorded and uploaded on the crashing thread before being passed on, so the
     * previous handler runs only after the upload attempt ends.
     */
    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
    	processCustomException(ex, null);
    	mDefaultHandler.uncaughtException(thread, ex);
    }
}
