/*
 * Persists the three statistics logs used by StatManager as Java-serialized files in one folder,
 * with one file per log. Each save creates the folder if it is missing, overwrites its file with a
 * single writeObject, and returns whether that succeeded. Each load returns null when the folder
 * or file is missing or reading fails. On a read failure it also overwrites the file with a
 * serialized null, so the next load returns null without error. All methods are static
 * synchronized, so they share the class lock and do not interleave with each other.
 */
package com.skt.prod.phonebook.business.stat;

import com.skt.prod.phonebook.business.statistics.model.StatLog;
import com.skt.prod.phonebook.business.statistics.model.StatisticsPayload;
import com.skt.prod.phonebook.common.FolderPaths;
import com.skt.prod.phonebook.util.PhoneBookUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

/**
 * <pre>
 * 1. 주요기능 : StatManager 에서 사용하는 저장소 관련한 기능
 *
 * </pre>
 **/
public final class StatStorage {

    /** 일반 통계 파일명 */
    private static final String STAT_LOG_FILE_NAME = "stat_log.dat";

    /** 부가정보 파일명 */
    private static final String ADD_INFO_STAT_LOG_FILE_NAME = "add_info_stat_log.dat";

    /** T114 통계용 파일명 */
    private static final String T114_STAT_LOG_FILE_NAME = "t114_stat_log.dat";

    /**
     * <pre>
     * 1. 주요기능 : 통계정보를 파일에 저장 !
     *
     * </pre>
     *
     * @param clientStatWrapper
     */
    protected synchronized static boolean saveStatLog(StatisticsPayload clientStatWrapper) {
        // Any exception, including a missing folder that shows up as a stream error, returns
        // false; a null argument writes a serialized null.
        try {
            File file = new File(FolderPaths.INVISIBLE_STAT_FOLDER_PATH);
            if (!file.exists())
                file.mkdirs();

            File outputFile = new File(file, STAT_LOG_FILE_NAME);

            // FileOutputStream truncates the existing file, so each save replaces the previous
            // content entirely.
            FileOutputStream fos = new FileOutputStream(outputFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            ObjectOutput oos = new ObjectOutputStream(bos);

            try {
                oos.writeObject(clientStatWrapper);
            } finally {
                // Closing the object stream flushes the buffer and closes the file stream beneath
                // it.
                oos.close();
            }

            return true;

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * <pre>
     * 1. 주요기능 : 파일로 저장된 통계를 Model 로 가져올때 사용
     *
     * </pre>
     */
    protected synchronized static StatisticsPayload loadStatLog() {
        // A missing folder means nothing has been saved yet; null is returned and the folder is
        // not created here.
        try {
            File file = new File(FolderPaths.INVISIBLE_STAT_FOLDER_PATH);
            if (!file.exists())
                return null;

            File inputFile = new File(file, STAT_LOG_FILE_NAME);
            if (inputFile.exists()) {

                FileInputStream fis = new FileInputStream(inputFile);
                BufferedInputStream bis = new BufferedInputStream(fis);
                ObjectInput ois = new ObjectInputStream(bis);
                try {
                    // If the file holds another type, the cast throws ClassCastException, which is
                    // caught below like any read error.
                    return (StatisticsPayload) ois.readObject();
                } finally {
                    ois.close();
                }
            }
        } catch (Exception e) {
            // Calling saveStatLog here works because the class lock is reentrant; the unreadable
            // file is replaced by a serialized null.
            saveStatLog(null);
        }
        return null;
    }


    /**
     * <pre>
     * 1. 주요기능 : 부가정보 통계정보를 파일에 저장 !
     *
     * </pre>
     *
     * @param clientStatWrapper
     */
    protected synchronized static boolean saveAddInfoLog(StatLog clientStatWrapper) {
        try {
            File file = new File(FolderPaths.INVISIBLE_STAT_FOLDER_PATH);
            if (!file.exists())
                file.mkdirs();

            File outputFile = new File(file, ADD_INFO_STAT_LOG_FILE_NAME);

            FileOutputStream fos = new FileOutputStream(outputFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            ObjectOutput oos = new ObjectOutputStream(bos);

            try {
                oos.writeObject(clientStatWrapper);
            } finally {
                oos.close();
            }

            return true;

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * <pre>
     * 1. 주요기능 : 파일로 저장된 00s 을 Model 로 가져올때 사용
     *
     * </pre>
     */
    protected synchronized static StatLog loadAddInfoLog() {
        FileInputStream fis = null;
        try {
            File file = new File(FolderPaths.INVISIBLE_STAT_FOLDER_PATH);
            if (!file.exists())
                return null;

            File inputFile = new File(file, ADD_INFO_STAT_LOG_FILE_NAME);
            if (!inputFile.exists())
                return null;

            fis = new FileInputStream(inputFile);
            BufferedInputStream bis = new BufferedInputStream(fis);
            ObjectInput ois = new ObjectInputStream(bis);

            // The stream is closed through fis in the finally block, not through ois.
            return (StatLog) ois.readObject();

        } catch (Exception e) {
            // Same reset as in loadStatLog, for the add-info file.
            saveAddInfoLog(null);
        } finally {
            PhoneBookUtils.closeCloseable(fis);
        }
        return null;
    }

    /**
     * <pre>
     * 1. 주요기능 : T114 통계정보를 파일에 저장 !
     *
     * </pre>
     *
     * @param log
     */
    protected synchronized static boolean saveT114Log(StatLog log) {
        try {
            File file = new File(FolderPaths.INVISIBLE_STAT_FOLDER_PATH);
            if (!file.exists())
                file.mkdirs();

            File outputFile = new File(file, T114_STAT_LOG_FILE_NAME);

            FileOutputStream fos = new FileOutputStream(outputFile);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            // Same write pattern as saveStatLog, into the T114 file.
            ObjectOutput oos = new ObjectOutputStream(bos);

            try {
                oos.writeObject(log);
            } finally {
                oos.close();
            }

            return true;

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * <pre>
     * 1. 주요기능 : 파일로 저장된 00s 을 Model 로 가져올때 사용
     *
     * </pre>
     */
    protected synchronized static StatLog loadT114Log() {
        try {
            File file = new File(FolderPaths.INVISIBLE_STAT_FOLDER_PATH);
            if (!file.exists())
                return null;

            File inputFile = new File(file, T114_STAT_LOG_FILE_NAME);
            if (inputFile.exists()) {

                FileInputStream fis = new FileInputStream(inputFile);
                BufferedInputStream bis = new BufferedInputStream(fis);
                ObjectInput ois = new ObjectInputStream(bis);
                try {
                    return (StatLog) ois.readObject();
                } finally {
                    ois.close();
                }
            }
        } catch (Exception e) {
            // Replaces the unreadable T114 file with a serialized null.
            saveT114Log(null);
        }
        return null;
    }
}
