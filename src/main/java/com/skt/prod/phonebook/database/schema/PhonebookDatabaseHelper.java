/*
 * Owns the phonebook.db SQLite database: a shared helper built lazily on the first getInstance
 * call, schema creation, stepwise upgrades to version 10, and bulk reset helpers. Callers get a
 * connection through getDatabase, which returns null instead of throwing when the database can't
 * be opened, or when a writable one was asked for and it is read-only. dropDatabase sets the
 * volatile dropInProgress flag and holds databaseLock while it closes and deletes the file.
 * getDatabase takes the same lock only when it sees that flag, so openers wait until the drop is
 * done. deleteAllMappingData, resetGroupTables and dropDatabase each run their writes in one
 * transaction and close it through endTransaction.
 */
package com.skt.prod.phonebook.database.schema;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.skt.prod.comm.lib.utils.TextUtils2;
import com.skt.prod.phonebook.application.TpdApplication;

import java.io.File;

public final class PhonebookDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper; an existing file with a lower stored version goes through
     * onUpgrade, where each step runs only when oldVersion is below that step's number.
     */
    public static final int DATABASE_VERSION = 10;
    public static final String DATABASE_NAME = "phonebook.db";

    /**
     * Written by dropDatabase and read without locking by getDatabase; volatile so that a value
     * set on one thread is seen by openers on other threads.
     */
    private volatile boolean dropInProgress;
    /**
     * Monitor held for the whole of dropDatabase's close-and-delete; getDatabase enters it only
     * while dropInProgress is true.
     */
    private final Object databaseLock = new Object();

    private static String placeholder = "";

    /**
     * Package-private; outside this package the helper is reached through getInstance. The null
     * cursor factory means SQLite's default cursors are used.
     */
    PhonebookDatabaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    /**
     * Initialization-on-demand holder: the class loader builds the helper on first access to
     * DatabaseHolder.database, which is thread-safe without explicit locking.
     * TpdApplication.getInstance() must already return the application at that point.
     */
    private static class DatabaseHolder {
        public static PhonebookDatabaseHelper database = new PhonebookDatabaseHelper(
                TpdApplication.getInstance().getApplicationContext(), DATABASE_NAME);
    }

    public static PhonebookDatabaseHelper getInstance() {
        return DatabaseHolder.database;
    }

    /**
     * 데이터베이스 파일이 존재하는지 확인한다.
     */
    public static boolean isDatabaseExist() {
        Context context = TpdApplication.getInstance().getApplicationContext();
        // getDatabasePath only builds the path; it neither opens nor creates the file.
        File databaseFile = context.getDatabasePath(DATABASE_NAME);
        // isFile is false both when nothing exists at the path and when the path names a
        // directory.
        return databaseFile.isFile();
    }

    /**
     * 데이터베이스를 연다. 데이터베이스를 드랍하는 중에는 드랍이 끝날 때까지 기다린다.
     * 
     * @param openWrite 쓰기를 위한 권한을 요청할것인지
     * @return 열려있는 데이터베이스의 객체 또는 열지못하는 상황에서는 null을 반환한다.
     */
    public final SQLiteDatabase getDatabase(boolean openWrite) {
        SQLiteDatabase db = null;
        // The fast path skips the lock; only calls that observe dropInProgress as true queue on
        // databaseLock behind dropDatabase.
        if (!dropInProgress) {
            db = openDatabase(openWrite);
        } else {
            // Blocks until dropDatabase leaves its synchronized block; by then the file may be
            // gone, and the open below then creates a fresh one through onCreate.
            synchronized (databaseLock) {
                db = openDatabase(openWrite);
            }
        }
        return db;
    }

    /**
     * Turns each open failure into null: a thrown exception, a handle that is not open, or, when
     * writing was asked for, a read-only handle.
     */
    private SQLiteDatabase openDatabase(boolean openWrite) {
        SQLiteDatabase database = null;
        try {
            if (!openWrite) {
                database = getReadableDatabase();
                if (database != null && database.isOpen() == false) {
                    database = null;
                }
            } else {
                database = getWritableDatabase();
                if (database != null) {
                    if (database.isOpen() == false) {
                        database = null;
                    } else if (database.isReadOnly()) {
                        database = null;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions thrown from onCreate or onUpgrade while SQLiteOpenHelper opens the file
            // also land here and yield null.
            database = null;
        }
        return database;
    }

    /**
     * SQLiteOpenHelper runs this once for a file with no schema, inside its own transaction, and
     * it builds the full version-10 layout directly. onUpgrade does not run for a new file, so any
     * table or column added there must also be added here.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, source_id INTEGER DEFAULT 0, version INTEGER DEFAULT 0, profile_change_stat INTEGER DEFAULT 0,hide INTEGER DEFAULT 0,icon_type INTEGER DEFAULT 0,deleted INTEGER DEFAULT 0,deletedRoute INTEGER DEFAULT 0,starred INTEGER DEFAULT 0,representativeSourceId INTEGER DEFAULT 0);");

        db.execSQL("CREATE TABLE contacts_data (_id INTEGER PRIMARY KEY, contacts_id INTEGER, mime_type INTEGER, source_id INTEGER DEFAULT 0, version INTEGER DEFAULT 0, photo_key INTEGER DEFAULT 0, photo_key_version INTEGER DEFAULT -1, photo_sync INTEGER DEFAULT 0);");

        // On a new file the DROP is a no-op; it keeps the CREATE INDEX below from failing if an
        // index of that name already exists.
        db.execSQL("DROP INDEX IF EXISTS idx_contacts_data_contacts_id;");
        db.execSQL("CREATE INDEX idx_contacts_data_contacts_id ON contacts_data (contacts_id);");

        db.execSQL("CREATE TABLE profile (_id INTEGER PRIMARY KEY, user_id INTEGER DEFAULT 0, name TEXT, phone TEXT, icon_type INTEGER DEFAULT 0,inactive INTEGER DEFAULT 0,photo_key TEXT, dirty INTEGER DEFAULT 0,myinfo_open_level INTEGER DEFAULT 1,photo_sync INTEGER DEFAULT 0,modify_ts INTEGER DEFAULT 0,is_new INTEGER DEFAULT 0);");

        db.execSQL("CREATE TABLE profile_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, profile_id INTEGER, source_id INTEGER DEFAULT 0, mime_type INTEGER, is_primary INTEGER, dirty INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT, data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT, data12 TEXT, data13 TEXT, data14 TEXT, data15 TEXT);");

        db.execSQL("CREATE TABLE image_profile (_id INTEGER PRIMARY KEY, user_id INTEGER DEFAULT 0, normal_phone_number TEXT, photo_key TEXT, icon_type INTEGER DEFAULT 0);");

        db.execSQL("DROP INDEX IF EXISTS idx_profile_data_profile_id;");
        db.execSQL("CREATE INDEX idx_data_profile_id ON profile_data (profile_id);");

        // photo_key defaults to the string '0', not NULL. Databases from before version 9 gain the
        // visible column through onUpgrade instead.
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, source_id INTEGER DEFAULT 0, version INTEGER DEFAULT 0,icon_type INTEGER, photo_key TEXT DEFAULT '0', is_use_imgs INTEGER DEFAULT 0, sort_order INTEGER,photo_sync INTEGER DEFAULT 0,visible INTEGER DEFAULT 0);");

        // Keyed by a TEXT noti_id; deleteAllMappingData filters these rows by status and type.
        db.execSQL("CREATE TABLE notification (noti_id TEXT PRIMARY KEY, co_profile_id INTEGER DEFAULT 0, type INTEGER, status INTEGER, read INTEGER DEFAULT 0, msg TEXT,reg_ymdt TEXT);");

        db.execSQL("CREATE TABLE profile_connection_pending_request (phone_number TEXT PRIMARY KEY,create_ts INTEGER DEFAULT 0);");

        db.execSQL("CREATE TABLE aggregation_fail_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, aggregation_fail_set_id INTEGER DEFAULT 0, contact_id INTEGER, raw_contact_id INTEGER, count_of_aggregation INTEGER DEFAULT 0, is_suggested INTEGER DEFAULT 0, suggested_type INTEGER DEFAULT 0);");

        db.execSQL("CREATE TABLE basic_groups (_id INTEGER PRIMARY KEY, version INTEGER DEFAULT 0,icon_type INTEGER, photo_key TEXT DEFAULT '0', is_use_imgs INTEGER DEFAULT 0, sort_order INTEGER,photo_sync INTEGER DEFAULT 0,visible INTEGER DEFAULT 0);");

        // 사전에 정의되어있는 고정 그룹들의 Insert문
        insertDefaultBasicGroups(db);

        db.execSQL("CREATE TABLE search_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, keyword TEXT,type INTEGER DEFAULT 0,result_id INTEGER DEFAULT 0);");

        db.execSQL("CREATE TABLE bizcomm_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, phone_number TEXT, source_type TEXT, bizcomm_id INTEGER DEFAULT 0, name TEXT,address TEXT,category_name TEXT,profile_photo_key TEXT, profile_photo_url TEXT, ingoing_waiting_photo_key TEXT, ingoing_calling_photo_key TEXT, outgoing_waiting_photo_key TEXT, outgoing_calling_photo_key TEXT );");

        db.execSQL("CREATE TABLE bizcomm_search (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, phone_number TEXT, source_type TEXT, bizcomm_id INTEGER DEFAULT 0, name TEXT,address TEXT,address_number TEXT,address_detail TEXT,category_name TEXT,profile_photo_key TEXT );");

        // message_id is UNIQUE, so a second row with the same non-null message_id fails to insert,
        // while SQLite still allows several NULLs.
        db.execSQL("CREATE TABLE call_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, phone_number TEXT,type TEXT,description TEXT,feature TEXT,new TEXT DEFAULT 1, country_iso TEXT,message_id INTEGER UNIQUE);");

        // phone_number is UNIQUE, so the table holds at most one row per non-null number.
        db.execSQL("CREATE TABLE spam_center (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, phone_number TEXT UNIQUE,description TEXT,like_count INTEGER DEFAULT 0,dislike_count INTEGER DEFAULT 0);");

        db.execSQL("CREATE TABLE exchange_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, display_name TEXT,primary_phone_number TEXT,mobile_phone_number TEXT,work_phone_number TEXT,home_phone_number TEXT,first_name TEXT,last_name TEXT,office_location TEXT,title TEXT,company TEXT,alias TEXT,email TEXT);");

        // Shared with the version-10 upgrade step, so both paths create identical ad_stat tables.
        createAdStatTables(db);
    }


    /**
     * Applies every step whose number is above oldVersion, in ascending order; for example, a
     * version-5 file runs the blocks for 6, 7, 8, 9 and 10. Each step sits in its own try with an
     * empty catch. A failing statement abandons only the rest of its own step, and the upgrade
     * still finishes at newVersion. No step is keyed to version 5.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        {
            if (oldVersion < 2) {
                try {
                    db.execSQL("ALTER TABLE profile ADD COLUMN is_new INTEGER DEFAULT 0;");
                } catch (Exception e) {
                }
            }

            if (oldVersion < 3) {
                try {
                    // The default is fixed at upgrade time. Existing rows, and later inserts that
                    // omit create_ts, all get this one timestamp, not their own insert time.
                    long createTs = System.currentTimeMillis();
                    db.execSQL("ALTER TABLE profile_connection_pending_request ADD COLUMN create_ts INTEGER DEFAULT "
                            + createTs + ";");
                } catch (Exception e) {
                }
            }

            if (oldVersion < 4) {
                try {
                    // Same statement as in onCreate; without IF NOT EXISTS it throws if the table
                    // is already there, and the catch swallows that.
                    db.execSQL("CREATE TABLE aggregation_fail_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, aggregation_fail_set_id INTEGER DEFAULT 0, contact_id INTEGER, raw_contact_id INTEGER, count_of_aggregation INTEGER DEFAULT 0, is_suggested INTEGER DEFAULT 0, suggested_type INTEGER DEFAULT 0);");
                } catch (Exception e) {
                }
            }

            if (oldVersion < 6) {
                try {
                    // All four tables share one try. If basic_groups already exists, this CREATE
                    // throws and the seed, search_log, bizcomm_info and bizcomm_search are all
                    // skipped.
                    db.execSQL("CREATE TABLE basic_groups (_id INTEGER PRIMARY KEY, version INTEGER DEFAULT 0,icon_type INTEGER, photo_key TEXT DEFAULT '0', is_use_imgs INTEGER DEFAULT 0, sort_order INTEGER,photo_sync INTEGER DEFAULT 0,visible INTEGER DEFAULT 0);");
                    // 사전에 정의되어있는 고정 그룹들의 Insert문
                    insertDefaultBasicGroups(db);

                    db.execSQL("CREATE TABLE search_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, keyword TEXT,type INTEGER DEFAULT 0,result_id INTEGER DEFAULT 0);");

                    db.execSQL("CREATE TABLE bizcomm_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, phone_number TEXT, source_type TEXT, bizcomm_id INTEGER DEFAULT 0, name TEXT,address TEXT,category_name TEXT,profile_photo_key TEXT, profile_photo_url TEXT, ingoing_waiting_photo_key TEXT, ingoing_calling_photo_key TEXT, outgoing_waiting_photo_key TEXT, outgoing_calling_photo_key TEXT );");

                    db.execSQL("CREATE TABLE bizcomm_search (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, phone_number TEXT, source_type TEXT, bizcomm_id INTEGER DEFAULT 0, name TEXT,address TEXT,address_number TEXT,address_detail TEXT,category_name TEXT,profile_photo_key TEXT );");
                } catch (Exception e) {
                }
            }

            if (oldVersion < 7) {
                try {
                    db.execSQL("CREATE TABLE call_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, phone_number TEXT,type TEXT,description TEXT,feature TEXT,new TEXT DEFAULT 1, country_iso TEXT,message_id INTEGER UNIQUE);");

                    db.execSQL("CREATE TABLE spam_center (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, phone_number TEXT UNIQUE,description TEXT,like_count INTEGER DEFAULT 0,dislike_count INTEGER DEFAULT 0);");

                    db.execSQL("CREATE TABLE exchange_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, upt_ts INTEGER DEFAULT 0, display_name TEXT,primary_phone_number TEXT,mobile_phone_number TEXT,work_phone_number TEXT,home_phone_number TEXT,first_name TEXT,last_name TEXT,office_location TEXT,title TEXT,company TEXT,alias TEXT,email TEXT);");

                    // Unlike the tables above, deletedRoute is added only after a column check. If
                    // any earlier CREATE in this try throws, this call is never reached.
                    addColumnIfMissing(
                            db,
                            "contacts",
                            "deletedRoute",
                            "INTEGER", "0");
                } catch (Exception e) {
                }
            }

            if (oldVersion < 8) {
                try {
                    // A null default yields a plain ADD COLUMN with no DEFAULT, so existing rows
                    // get NULL. The ALTER that addColumnIfMissing builds carries only the type and
                    // default, not the UNIQUE constraint that onCreate declares.
                    addColumnIfMissing(
                            db,
                            "call_log",
                            "message_id",
                            "INTEGER", null);

                    addColumnIfMissing(
                            db,
                            "contacts",
                            "starred",
                            "INTEGER", "0");

                    // 키퍼콜 부재중 기록의 설명 문구를 코드값(1~4)으로 변환
                    db.execSQL("UPDATE call_log SET description='1' WHERE (type='call_keeper' OR type='call_keeper_video') AND (description='\uc804\uc6d0\uaebc\uc9d0' OR description='Power Off')");
                    db.execSQL("UPDATE call_log SET description='2' WHERE (type='call_keeper' OR type='call_keeper_video') AND (description='\ud1b5\ud654\uc911' OR description='The line is busy')");
                    db.execSQL("UPDATE call_log SET description='3' WHERE (type='call_keeper' OR type='call_keeper_video') AND (description='\ud1b5\ud654\uc5f0\uacb0\uc911' OR description='Alerting')");
                    // Must run last: it maps every call keeper row not already coded 1, 2 or 3 to
                    // 4, including rows whose text matched none of the earlier updates. Rows with
                    // a NULL description stay unchanged, because != against NULL is never true in
                    // SQL.
                    db.execSQL("UPDATE call_log SET description='4' WHERE (type='call_keeper' OR type='call_keeper_video') AND (description!='1' AND description!='2' AND description!='3')");
                } catch (Exception e) {
                }
            }

            if (oldVersion < 9) {
                try {
                    // A bizcomm_info table created by the version-6 step already has
                    // profile_photo_url, so for those files the column check returns early.
                    addColumnIfMissing(
                            db,
                            "bizcomm_info",
                            "profile_photo_url",
                            "TEXT", null);

                    //대표프로필 지정 컬럼 추가
                    addColumnIfMissing(
                            db,
                            "contacts",
                            "representativeSourceId",
                            "INTEGER", "0");

                    // DEFAULT 0 also fills visible on groups rows that already exist.
                    addColumnIfMissing(db,
                            "groups",
                            "visible", "INTEGER", "0");
                } catch (Exception e) {
                }
            }

            if (oldVersion < 10) {
                try {
                    // If image_profile already exists, this CREATE throws and createAdStatTables
                    // is skipped as well.
                    db.execSQL("CREATE TABLE image_profile (_id INTEGER PRIMARY KEY, user_id INTEGER DEFAULT 0, normal_phone_number TEXT, photo_key TEXT, icon_type INTEGER DEFAULT 0);");

                    createAdStatTables(db);
                } catch (Exception e) {
                }
            }
        }
    }

    // 컬럼이 이미 있으면 아무것도 하지 않고, 없으면(또는 확인에 실패하면) 컬럼을 추가한다.
    private static void addColumnIfMissing(SQLiteDatabase db, String tableName,
                                           String columnName, String type, String defaultValue) {
        Cursor cursor = null;
        try {
            // Queries the whole table only to read the column names from the cursor;
            // getColumnIndex returns -1 for a name that isn't there. If the query throws, for
            // example because the table does not exist, the method falls through to the ALTER,
            // which then throws to the caller.
            if ((cursor = db.query(tableName, null, null, null, null, null,
                    null)) != null) {
                int index = cursor.getColumnIndex(columnName);
                if (index >= 0) {
                    return;
                }
            }

        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }

        // The values are joined in as raw SQL text; with "0", the call for contacts.starred
        // becomes ALTER TABLE contacts ADD COLUMN starred INTEGER DEFAULT 0.
        if (!TextUtils2.isEmpty(defaultValue)) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + type
                    + " DEFAULT " + defaultValue);
        } else {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + type);
        }
    }

    /**
     * Runs in one transaction. When isEdl is true, contacts and contacts_data rows are kept and
     * only their source_id is set to 0; otherwise both tables are emptied. The three profile
     * tables are emptied in both modes, and notifications are touched only when syncPreserveData
     * is true. An exception is rethrown, and the finally rolls everything back because
     * setTransactionSuccessful was never reached.
     */
    public final void deleteAllMappingData(boolean syncPreserveData, boolean isEdl) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase(true);
            db.beginTransaction();

            ContentValues initValue = new ContentValues();
            // One ContentValues is reused for each update: source_id = 0 on contacts,
            // contacts_data and groups.
            initValue.put("source_id", 0);

            if (isEdl) {
                db.update("contacts", initValue,
                        null, null);
                db.update("contacts_data", initValue, null,
                        null);
            } else {
                db.delete("contacts", null, null);
                db.delete("contacts_data", null, null);
            }
            db.delete("profile", null, null);
            db.delete("profile_data", null, null);
            db.delete("image_profile", null, null);

            // When syncPreserveData is false, notification rows are left as they are in both
            // modes.
            if (syncPreserveData) {
                if (!isEdl) {
                    db.delete("notification", null, null);
                } else {
                    StringBuilder deleteWhere = new StringBuilder();
                    deleteWhere.append("");

                    // status 0 이면서 목록에 없는 type의 알림만 삭제한다.
                    deleteWhere.append("(status = 0 AND type not in ( 5 , 6 , 11 , 12 , 10 , 7 , 1)) ");
                    db.delete("notification", deleteWhere.toString(),
                            null);
                }
            }

            // groups rows are kept whatever the flags; only their source_id goes back to 0.
            db.update("groups", initValue, null, null);

            db.setTransactionSuccessful();

        } catch (Exception e) {
            throw e;

        } finally {
            // Ending without setTransactionSuccessful rolls back every delete and update above.
            endTransaction(db);
        }
    }

    /**
     * Empties groups and basic_groups and reseeds the fixed basic groups in a single transaction,
     * so all three steps commit together or none do; an exception is rethrown after the rollback.
     */
    public final void resetGroupTables() {
        SQLiteDatabase db = null;
        try {
            db = getDatabase(true);
            db.beginTransaction();

            db.delete("groups", null, null);
            db.delete("basic_groups", null, null);

            insertDefaultBasicGroups(db);

            db.setTransactionSuccessful();

        } catch (Exception e) {
            throw e;

        } finally {
            endTransaction(db);
        }
    }

    /**
     * Closes the helper and deletes phonebook.db. If deleteDatabase returns false or throws, it
     * reopens through getDatabase instead, empties each listed table and reseeds basic_groups in
     * one transaction.
     */
    public final void dropDatabase() {

        SQLiteDatabase db = null;

        // 드랍중임을 알리기 위해 선언
        dropInProgress = true;
        // 이 잠금부분으로 인해, 드랍 중에는 getDatabase()가 이 부분이 끝날 때까지 기다린다.
        synchronized (databaseLock) {
            boolean delete = false;
            try {
                // close() releases the helper's open handle before the file is deleted; the next
                // getDatabase opens a new file and runs onCreate.
                close();
                delete = TpdApplication.getInstance().deleteDatabase(
                        PhonebookDatabaseHelper.DATABASE_NAME);
            } catch (Exception e) {
            }
            // 파일 삭제에 실패하면 모든 테이블의 데이터를 지운다.
            if (!delete) {
                try {
                    // This thread already holds databaseLock, and Java monitors are reentrant, so
                    // getDatabase, seeing dropInProgress, enters the same monitor without
                    // blocking.
                    db = getDatabase(true);
                    db.beginTransaction();

                    db.delete("contacts", null, null);
                    db.delete("contacts_data", null, null);
                    db.delete("profile", null, null);
                    db.delete("profile_data", null, null);
                    db.delete("image_profile", null, null);

                    db.delete("groups", null, null);
                    db.delete("notification", null, null);
                    db.delete("profile_connection_pending_request", null, null);

                    db.delete("aggregation_fail_log", null, null);

                    db.delete("basic_groups", null, null);
                    db.delete("search_log", null, null);
                    db.delete("bizcomm_info", null, null);
                    db.delete("bizcomm_search", null, null);

                    db.delete("call_log", null, null);

                    db.delete("spam_center", null, null);

                    db.delete("exchange_contact", null, null);

                    insertDefaultBasicGroups(db);

                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    // If this rethrows, the flag reset at the end does not run and dropInProgress
                    // stays true, so later getDatabase calls keep taking the lock.
                    throw e;
                } finally {
                    endTransaction(db);
                }
            }
        }
        // 모든 문제가 해소되었으므로 다시 플래그를 내린다.
        dropInProgress = false;
    }

    /**
     * Inserts five rows with explicit ids 0, -500, -200, -300 and -400. In that insert order their
     * sort_order runs from -5 to -1, so an ascending sort puts them ahead of any row with a
     * non-negative sort_order. Because the ids are explicit, a row whose id already exists is not
     * inserted, and SQLiteDatabase.insert reports this by returning -1 rather than throwing. That
     * is why callers empty the table first.
     */
    private static void insertDefaultBasicGroups(SQLiteDatabase db) {
        ContentValues myGroupValue = new ContentValues();
        ContentValues frequentGroupValue = new ContentValues();
        ContentValues hideGroupValue = new ContentValues();
        ContentValues tphoneGroupValue = new ContentValues();
        ContentValues groupTValue = new ContentValues();
        myGroupValue.put(BasicGroupsColumns._ID, 0L);
        myGroupValue.put(BasicGroupsColumns.ICON_TYPE, 1);
        myGroupValue.put(BasicGroupsColumns.SORT_ORDER, -5);

        frequentGroupValue.put(BasicGroupsColumns._ID, -500L);
        frequentGroupValue.put(BasicGroupsColumns.ICON_TYPE, 29);
        frequentGroupValue.put(BasicGroupsColumns.SORT_ORDER, -4);

        hideGroupValue.put(BasicGroupsColumns._ID, -200L);
        hideGroupValue.put(BasicGroupsColumns.ICON_TYPE, 2);
        hideGroupValue.put(BasicGroupsColumns.SORT_ORDER, -3);

        tphoneGroupValue.put(BasicGroupsColumns._ID, -300L);
        tphoneGroupValue.put(BasicGroupsColumns.ICON_TYPE, 27);
        tphoneGroupValue.put(BasicGroupsColumns.SORT_ORDER, -2);

        groupTValue.put(BasicGroupsColumns._ID, -400L);
        groupTValue.put(BasicGroupsColumns.ICON_TYPE, 28);
        groupTValue.put(BasicGroupsColumns.SORT_ORDER, -1);

        db.insert("basic_groups", null, myGroupValue);
        db.insert("basic_groups", null, frequentGroupValue);
        db.insert("basic_groups", null, hideGroupValue);
        db.insert("basic_groups", null, tphoneGroupValue);
        db.insert("basic_groups", null, groupTValue);
    }

    /**
     * Uses getWritableDatabase directly, bypassing getDatabase and the drop lock. The name is
     * joined into the SQL, and IF EXISTS turns a missing table into a no-op.
     */
    public final void deleteTable(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("DROP TABLE IF EXISTS " + tableName);
    }

    /**
     * Builds ad_stat and ad_stat_type from the column constants. ad_stat gets an autoincrement id,
     * a type and a JSON text, and ad_stat_type is keyed by its TEXT type. These are plain CREATE
     * TABLE statements, so either one throws if its table already exists.
     */
    private static void createAdStatTables(SQLiteDatabase db) {
        // 광고 통계 테이블
        db.execSQL("CREATE TABLE " + "ad_stat" + " ("
                + AdStatColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + AdStatColumns.TYPE + " TEXT, "
                + AdStatColumns.JSON_STRING + " TEXT " + ");");

        // 광고통계 API 정보 테이블
        db.execSQL("CREATE TABLE " + "ad_stat_type" + " ("
                + AdStatTypeColumns.TYPE + " TEXT PRIMARY KEY, "
                + AdStatTypeColumns.URL + " TEXT, "
                + AdStatTypeColumns.DOMAIN + " TEXT, "
                + AdStatTypeColumns.API + " TEXT "
                + ");");
    }


    /**
     * A null cursor is ignored, and any exception from close is swallowed.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The cursor must be non-null; getColumnIndex returns -1 when the name is absent.
     */
    public static boolean hasColumn(Cursor c, String columnName) {
        return c.getColumnIndex(columnName) != -1;
    }

    /**
     * The quiet variant, used by the finally blocks above: if endTransaction fails, the method
     * returns false instead of throwing, so the exception already being rethrown is not replaced.
     */
    public static boolean endTransaction(SQLiteDatabase db) {
        return endTransaction(db, false);
    }

    /**
     * Returns true when endTransaction completed. It returns false for a null db, which happens
     * when getDatabase threw or returned null, or for a failed end when throwOnError is false.
     * With throwOnError true, the exception from endTransaction propagates.
     */
    public static boolean endTransaction(SQLiteDatabase db, boolean throwOnError) {
        if (db != null) {
            if (throwOnError) {
                db.endTransaction();
            } else {
                try {
                    db.endTransaction();
                } catch (Exception e) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
