package com.skt.prod.comm.lib.utils;

import android.util.Log;

import com.skt.prod.comm.lib.app.CommApplication;
import com.skt.prod.comm.lib.common.StoragePaths;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log 출력 클래스
 */
public final class Logger {
  private static final String externalRootFolder = StoragePaths.EXTERNAL_ROOT_FOLDER_PATH;

  /**
   * 파일 Log 경로
   */
  final static String logFilePath = externalRootFolder + StoragePaths.PACKAGE_NAME + "Log.txt";

  /**
   * 파일 Log 경로 - Temporary
   */
  final static String logTemporaryFilePath =
      externalRootFolder + StoragePaths.PACKAGE_NAME + "LogTemporary.txt";

  /**
   * Log Tag의 앞 부분에 들어 갈 애플리케이션 이름
   */
  private static String cachedAppName = null;

  private static final String[] excludedTags =
      { "ProdAppUpdateManager", "ProdCallRecordMapper", "CallRecordManager",
          "DialerCallRecordManager", "CallRecordDAO", "TPhoneCallRecorder",
          "TPhoneCallRecorderService", "DeviceCallRecorderV2", "DeviceCallRecorderV3",
          "ProdAlarmService", "ProdThemeDownloadManager" };

  /**
   * The name is cached after the first successful lookup. If the lookup throws, the result stays
   * null and the lookup is retried on the next call.
   */
  private static String getAppName2() {
    if (cachedAppName == null) {
      try {
        cachedAppName = CommApplication.getInstance().getAppName();
      } catch (Exception e) {
      }
    }

    return cachedAppName;
  }

  /**
   * verbose Log 레벨로 요청한다. 강제 쓰기 없이 요청하므로 출력되지 않는다.
   *
   * @param tag 로그 태그
   * @param msg 로그 메시지
   */
  public static void v(String tag, String msg) {
    printFilterLog(getAppName2(), tag, msg, Log.VERBOSE, null, false);
  }

  /**
   * verbose Log 레벨로 출력한다.
   *
   * @param tag
   * @param msg
   * @param forceWriting 강제로 쓰기 여부
   */
  public static void v(String tag, String msg, boolean forceWriting) {
    printFilterLog(getAppName2(), tag, msg, Log.VERBOSE, null, forceWriting);
  }

  /**
   * debug Log 레벨로 요청한다. 강제 쓰기 없이 요청하므로 출력되지 않는다.
   *
   * @param tag 로그 태그
   * @param msg 로그 메시지
   */
  public static void d(String tag, String msg) {
    printFilterLog(getAppName2(), tag, msg, Log.DEBUG, null, false);
  }

  /**
   * debug Log 레벨로 출력한다.
   *
   * @param tag
   * @param msg
   * @param forceWriting 강제로 쓰기 여부
   */
  public static void d(String tag, String msg, boolean forceWriting) {
    printFilterLog(getAppName2(), tag, msg, Log.DEBUG, null, forceWriting);
  }

  /**
   * info Log 레벨로 요청한다. 강제 쓰기 없이 요청하므로 출력되지 않는다.
   *
   * @param tag 로그 태그
   * @param msg 로그 메시지
   */
  public static void i(String tag, String msg) {
    printFilterLog(getAppName2(), tag, msg, Log.INFO, null, false);
  }

  /**
   * info Log 레벨로 출력한다.
   *
   * @param tag
   * @param msg
   * @param forceWriting 강제로 쓰기 여부
   */
  public static void i(String tag, String msg, boolean forceWriting) {
    printFilterLog(getAppName2(), tag, msg, Log.INFO, null, forceWriting);
  }

  /**
   * warn Log 레벨로 요청한다. 강제 쓰기 없이 요청하므로 출력되지 않는다.
   *
   * @param tag 로그 태그
   * @param msg 로그 메시지
   */
  public static void w(String tag, String msg) {
    printFilterLog(getAppName2(), tag, msg, Log.WARN, null, false);
  }

  /**
   * warn Log 레벨로 출력한다.
   *
   * @param tag
   * @param msg
   * @param forceWriting 강제로 쓰기 여부
   */
  public static void w(String tag, String msg, boolean forceWriting) {
    printFilterLog(getAppName2(), tag, msg, Log.WARN, null, forceWriting);
  }

  /**
   * warn Log 레벨로 요청한다. 강제 쓰기 없이 요청하므로 출력되지 않는다.
   *
   * @param tag       로그 태그
   * @param msg       로그 메시지
   * @param throwable 예외
   */
  public static void w(String tag, String msg, Throwable throwable) {
    printFilterLog(getAppName2(), tag, msg, Log.WARN, throwable, false);
  }

  /**
   * warn Log 레벨로 출력한다.
   *
   * @param tag
   * @param msg
   * @param forceWriting 강제로 쓰기 여부
   */
  public static void w(String tag, String msg, Throwable throwable, boolean forceWriting) {
    printFilterLog(getAppName2(), tag, msg, Log.WARN, throwable, forceWriting);
  }

  /**
   * error Log 레벨로 요청한다. 강제 쓰기 없이 요청하므로 출력되지 않는다.
   *
   * @param tag 로그 태그
   * @param msg 로그 메시지
   */
  public static void e(String tag, String msg) {
    printFilterLog(getAppName2(), tag, msg, Log.ERROR, null, false);
  }

  /**
   * error Log 레벨로 요청한다. 강제 쓰기 없이 요청하므로 출력되지 않는다.
   *
   * @param tag       로그 태그
   * @param msg       로그 메시지
   * @param throwable 예외
   */
  public static void e(String tag, String msg, Throwable throwable) {
    printFilterLog(getAppName2(), tag, msg, Log.ERROR, throwable, false);
  }

  /**
   * error Log 레벨로 출력한다.
   *
   * @param tag
   * @param msg
   * @param forceWriting 강제로 쓰기 여부
   */
  public static void e(String tag, String msg, Throwable throwable, boolean forceWriting) {
    printFilterLog(getAppName2(), tag, msg, Log.ERROR, throwable, forceWriting);
  }

  /**
   * 로그 메시지를 가공하여 강제로 쓰기 여부가 true 일 때만 출력한다.
   *
   * @param appName   앱 명
   * @param classTag  로그 태그
   * @param msg       로그 메시지
   * @param type      로그 레벨
   * @param throwable 예외
   * @param forceWrite 강제로 쓰기 여부
   */
  public static synchronized void printFilterLog(String appName, String classTag, String msg,
                                                 int type, Throwable throwable, boolean forceWrite) {
    // Nothing is printed unless forceWrite is true. The Android tag is always appName, and
    // classTag moves into the message as "[tag] msg".
    if (forceWrite) {
      // Any failure while formatting or printing drops the message silently.
      try {
        StringBuilder logMsg = new StringBuilder();

        logMsg.append("[");
        logMsg.append(classTag);
        logMsg.append("] ");
        logMsg.append(msg);

        if (throwable != null) {
          logMsg.append("\n");
          logMsg.append(Log.getStackTraceString(throwable));
        }

        // Long messages are split into 3000-character pieces. For example, 7000 characters print
        // as 0-3000, 3000-6000 and 6000-7000, which is three entries.
        if (logMsg.length() > 3000) {
          // 로그가 3,000 자를 넘어가면 3,000 자씩 잘라서 로그를 출력한다
          int logLength = logMsg.length();
          int startIndex = 0;
          int endIndex = 3000;

          while (startIndex < logLength) {
            // The last piece ends at logLength, so substring never runs past the end.
            if ((startIndex + 3000) >= logLength) {
              endIndex = logLength;
            } else {
              endIndex = startIndex + 3000;
            }

            String line = logMsg.substring(startIndex, endIndex);

            logByLevel(appName, line, type);

            startIndex += 3000;
          }
        } else {
          // 3,000 자가 넘지 않으면 그대로 출력
          logByLevel(appName, logMsg.toString(), type);
        }
      } catch (Exception e) {
      }
    }
  }

  /**
   * Log 출력
   *
   * @param appName
   * @param msg
   * @param type
   */
  private static void logByLevel(String appName, String msg, int type) {
    // Any other level, such as Log.ASSERT, prints nothing.
    if (type == Log.DEBUG) {
      Log.d(appName, msg);
    } else if (type == Log.ERROR) {
      Log.e(appName, msg);
    } else if (type == Log.INFO) {
      Log.i(appName, msg);
    } else if (type == Log.VERBOSE) {
      Log.v(appName, msg);
    } else if (type == Log.WARN) {
      Log.w(appName, msg);
    }
  }

  /**
   * 로그를 File에 기록한다.
   *
   * @param tag tag
   * @param msg log message
   */
  public static synchronized void printFileLogTemporary(String tag, String msg) {
    // The method is synchronized on the class, shared with printFilterLog, so lines from
    // concurrent callers do not interleave in the file.
    File file = new File(logTemporaryFilePath);
    BufferedWriter writer = null;

    try {
      if (!file.exists()) {
        new File(externalRootFolder).mkdirs();
        file.createNewFile();
      }

      // Opened in append mode, so the file grows across calls and is never truncated here.
      writer = new BufferedWriter(new FileWriter(file.getAbsolutePath(), true), 2048);
      SimpleDateFormat formatter =
          new SimpleDateFormat("[yyyy.MM.dd - HH:mm:ss] ", Locale.KOREA);
      String buff = formatter.format(new Date()) + "[" + tag + "] " + msg;

      writer.write(buff);
      writer.write('\n');
      // Flushed before close. IOExceptions are swallowed, so a failed write loses the line without
      // notice.
      writer.flush();
    } catch (IOException e) {
    } finally {
      if (writer != null) {
        try {
          writer.close();
        } catch (IOException e) {
        }
      }
    }
  }
}
