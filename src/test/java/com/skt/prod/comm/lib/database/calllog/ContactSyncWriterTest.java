/*
 * Runs ContactSyncWriter and RawGroupStore against a SQLite database registered under the contacts
 * authority. The database has raw_contacts, data, a raw_contact_entities view joining them, and
 * groups. setUp gives contact 5 two raw contacts, 10 in the app's account T and 11 in another
 * account, each with the same phone number and name. Each test can then see whether a change made
 * through T also reaches account 11. The column helper reads results straight from the database
 * after each call.
 */
package com.skt.prod.comm.lib.database.calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.database.Cursor;
import android.util.Pair;

import com.skt.prod.comm.lib.SqlTableProvider;
import com.skt.prod.comm.lib.database.model.Contact;
import com.skt.prod.comm.lib.database.model.ContactGroup;
import com.skt.prod.comm.lib.database.model.VcardContact;
import com.skt.prod.comm.lib.database.row.NameData;
import com.skt.prod.comm.lib.database.row.PhoneData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Writing device contacts and reading their groups through the contacts provider (a stand-in
 * with the provider's tables): an edit in the app's account also reaches the same data of the
 * contact in other accounts, a delete removes the contact's raw contacts, and groups of one title
 * in several accounts are read as one.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncWriterTest {

    /**
     * The account whose raw contacts and groups the writer and store work on; its name and type
     * match the rows of raw contact 10.
     */
    private static final Account T = new Account("TContacts", "com.skt.prod");
    /**
     * Set in setUp before each test; gives the checks direct database access.
     */
    private SqlTableProvider contacts;

    @Before
    public void setUp() {
        // raw_contact_entities joins each raw contact to its data rows. "groups" is quoted because
        // GROUPS is a keyword in SQLite.
        contacts = SqlTableProvider.register("com.android.contacts").exec(
                "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, contact_id INTEGER, account_name TEXT,"
                        + " account_type TEXT, starred INTEGER DEFAULT 0, aggregation_mode INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)",
                "CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, contact_id INTEGER, mimetype TEXT,"
                        + " is_primary INTEGER DEFAULT 0, data_version INTEGER DEFAULT 0, data1 TEXT, data2 TEXT, data3 TEXT,"
                        + " data4 TEXT, data5 TEXT, data6 TEXT, account_name TEXT, account_type TEXT)",
                "CREATE VIEW raw_contact_entities AS SELECT r._id AS _id, r.contact_id AS contact_id, r.deleted AS deleted,"
                        + " r.account_name AS account_name, r.account_type AS account_type, d._id AS data_id, d.mimetype AS mimetype,"
                        + " d.is_primary AS is_primary, d.data_version AS data_version, d.data1 AS data1, d.data2 AS data2,"
                        + " d.data3 AS data3 FROM raw_contacts r JOIN data d ON d.raw_contact_id = r._id",
                "CREATE TABLE \"groups\" (_id INTEGER PRIMARY KEY, account_name TEXT, account_type TEXT, title TEXT,"
                        + " group_visible INTEGER, deleted INTEGER DEFAULT 0)",
                "INSERT INTO raw_contacts (_id, contact_id, account_name, account_type) VALUES (10, 5, 'TContacts', 'com.skt.prod')",
                "INSERT INTO raw_contacts (_id, contact_id, account_name, account_type) VALUES (11, 5, 'kim@gmail.example', 'com.google')",
                data(200, 10, "phone_v2", "01011112222", "TContacts", "com.skt.prod"),
                data(201, 11, "phone_v2", "01011112222", "kim@gmail.example", "com.google"),
                data(202, 10, "name", "Kim", "TContacts", "com.skt.prod"),
                data(203, 11, "name", "Kim", "kim@gmail.example", "com.google"));
    }

    /**
     * Builds one data-row INSERT for contact 5 with data2 fixed at '2'; values are placed inside
     * single quotes exactly as given.
     */
    private static String data(int id, int raw, String kind, String value, String accountName, String accountType) {
        return "INSERT INTO data (_id, raw_contact_id, contact_id, mimetype, data1, data2, account_name, account_type) VALUES ("
                + id + ", " + raw + ", 5, 'vnd.android.cursor.item/" + kind + "', '" + value + "', '2', '"
                + accountName + "', '" + accountType + "')";
    }

    /**
     * Returns the first column of every row of the query as strings, in query order, and closes
     * the cursor.
     */
    private List<String> column(String sql) {
        List<String> values = new ArrayList<String>();
        Cursor c = contacts.db.rawQuery(sql, null);
        while (c.moveToNext()) {
            values.add(c.getString(0));
        }
        c.close();
        return values;
    }

    @Test
    public void editReachesTheSameDataInOtherAccounts() {
        // The raw contact being edited is 10 of contact 5; it is marked as a favourite, which
        // later sets starred.
        Contact raw = new Contact();
        raw.setId(10);
        raw.setContactId(5);
        raw.setFavorite(true);
        VcardContact edit = new VcardContact(raw);
        PhoneData phone = new PhoneData();
        // Existing row 200 with edit type 2 is rewritten in place with a new number.
        phone.setId(200);
        phone.setPhoneNumber("01033334444");
        phone.setType(2);
        phone.setEditType(2);
        edit.addDetailData(phone);
        // A phone with no id and edit type 1 ends up as a new data row.
        PhoneData added = new PhoneData();
        added.setPhoneNumber("0212345678");
        added.setType(3);
        added.setEditType(1);
        edit.addDetailData(added);
        NameData name = new NameData();
        // Row 202 with edit type 2 gets the new name.
        name.setId(202);
        name.setName("Kim Minsu");
        name.setEditType(2);
        edit.addDetailData(name);

        // modifyContact reports success for the whole batch.
        assertTrue(new ContactSyncWriter(T).modifyContact(edit));

        // Ordered by _id, rows 200 and 201 both carry the new number because 201 in account 11
        // held the same old number; the added phone appears only once.
        assertEquals(Arrays.asList("01033334444", "01033334444", "0212345678"),
                column("SELECT data1 FROM data WHERE mimetype LIKE '%phone_v2' ORDER BY _id"));
        // The new phone row belongs to raw contact 10 only, so changes reach matching data in
        // other accounts but no rows are added there.
        assertEquals(Arrays.asList("10", "11", "10"),
                column("SELECT raw_contact_id FROM data WHERE mimetype LIKE '%phone_v2' ORDER BY _id"));
        // Name row 203 in account 11 gets the new name as well.
        assertEquals(Arrays.asList("Kim Minsu", "Kim Minsu"), column("SELECT data1 FROM data WHERE mimetype LIKE '%name' ORDER BY _id"));
        // starred, and aggregation back to default once the batch is done
        assertEquals(Arrays.asList("1|0", "1|0"), column("SELECT starred || '|' || aggregation_mode FROM raw_contacts ORDER BY _id"));
    }

    @Test
    public void deleteRemovesTheContactsRawContactsAndNames() {
        ArrayList<Pair<Long, Long>> ids = new ArrayList<Pair<Long, Long>>();
        // The pair holds contact id 5 and raw contact id 10.
        ids.add(new Pair<Long, Long>(5L, 10L));
        assertTrue(new ContactSyncWriter(T).deleteContact(ids));

        // Both raw contacts are removed, including 11 in the other account, so the delete acts on
        // the whole contact and not just on T's raw contact.
        assertEquals(0, column("SELECT _id FROM raw_contacts").size());
        // No name rows remain for contact 5 either.
        assertEquals(0, column("SELECT _id FROM data WHERE mimetype LIKE '%name'").size());
    }

    @Test
    public void groupsOfOneTitleAreReadAsOneAndDeletedWithTheirMembers() {
        RawGroupStore store = new RawGroupStore(T);
        // A new title yields the new group's row id, which is positive.
        long family = store.insertRawGroup("Family");
        assertTrue(family > 0);
        assertEquals(0, store.insertRawGroup("Family")); // the title exists already
        // A group with the same title in the other account (id 90), and a membership row pointing
        // at T's group, set up the merge and the removal checked below.
        contacts.exec("INSERT INTO \"groups\" (_id, account_name, account_type, title, group_visible) VALUES (90, 'kim@gmail.example', 'com.google', 'Family', 1)",
                "INSERT INTO data (_id, raw_contact_id, contact_id, mimetype, data1) VALUES (300, 10, 5,"
                        + " 'vnd.android.cursor.item/group_membership', '" + family + "')");

        // Both Family groups appear as one entry.
        ArrayList<ContactGroup> groups = store.getRawGroupList();
        assertEquals(1, groups.size());
        assertEquals("Family", groups.get(0).getTitle());
        // The merged entry takes the id of T's group, and its set of related ids holds both group
        // ids.
        assertEquals(family, groups.get(0).getId());
        assertTrue(groups.get(0).getRelatedGroupIdSet().containsAll(Arrays.asList(family, 90L)));

        // Deleting by T's id removes only T's group row. The other account's group 90 stays, and
        // membership row 300, which names the deleted group, goes with it.
        assertTrue(store.deleteRawGroup(family));
        assertEquals(Arrays.asList("90"), column("SELECT _id FROM \"groups\""));
        assertEquals(0, column("SELECT _id FROM data WHERE _id = 300").size());
    }
}
