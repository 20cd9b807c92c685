/*
 * Checks the recent-search rules of SearchLogDao, using contacts from the shared fixture and
 * hand-built businesses. The log keeps one entry per result with its newest keyword and holds at
 * most twenty entries across both kinds. When SearchLogFragment turns the log into rows, entries
 * whose result no longer exists are dropped.
 */
package com.skt.prod.phonebook.activity.search;

import static com.skt.prod.phonebook.activity.search.SearchAreaFixture.addContact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.model.BizcommModel;
import com.skt.prod.phonebook.database.model.SearchResult;
import com.skt.prod.phonebook.database.profile.BizcommSearchCache;
import com.skt.prod.phonebook.database.profile.SearchLogDao;
import com.skt.prod.phonebook.database.schema.ContactCacheDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The rules of the recent-search log behind the log screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchLogFragmentTest {

	@Before
	public void setUp() {
		SearchAreaFixture.signedUpUserOffline();
		addContact(11, "Hong Gildong", "010-1234-5678");
		addContact(12, "Kim Minsu", "010-9999-0000");
	}

	/**
	 * A business with only an id and the name "Shop <id>", which is enough for a log entry.
	 */
	private static BizcommModel business(long id) {
		BizcommModel model = new BizcommModel();
		model.setBizcommId(id);
		model.setName("Shop " + id);
		return model;
	}

	@Test
	public void anOpenedResultIsLoggedOnceNewestFirst() {
		SearchLogDao.createContactSearchLog(ContactCache.getInstance().getContactById(11), "ho");
		SearchLogDao.createContactSearchLog(ContactCache.getInstance().getContactById(12), "kim");
		// Logging contact 11 again replaces its first entry and moves it to the front, so two
		// entries remain, the newest with keyword hong.
		SearchLogDao.createContactSearchLog(ContactCache.getInstance().getContactById(11), "hong");

		ArrayList<SearchResult> logs = SearchLogDao.getSearchLogs();
		assertEquals(2, logs.size());
		assertEquals(11, logs.get(0).getResultId());
		assertEquals("hong", logs.get(0).getKeyword());
	}

	@Test
	public void onlyTheTwentyNewestLogsOfAllKindsAreKept() {
		// Twenty business entries fill the log; the contact entry added after them pushes out the
		// oldest, business 1, while business 2 stays.
		for (long id = 1; id <= 20; id++) {
			SearchLogDao.createBizcommSearchLog(business(id), "shop");
		}
		SearchLogDao.createContactSearchLog(ContactCache.getInstance().getContactById(12), "kim");

		ArrayList<SearchResult> logs = SearchLogDao.getSearchLogs();
		assertEquals(20, logs.size());
		assertEquals(SearchResult.TYPE_CONTACT, logs.get(0).getType());
		assertNull(SearchLogDao.getBizcommSearchLogByResultId(1));
		assertEquals(2, SearchLogDao.getBizcommSearchLogByResultId(2).getResultId());
	}

	@Test
	public void logsOfResultsThatAreGoneAreDroppedWhenShown() {
		SearchLogDao.createContactSearchLog(ContactCache.getInstance().getContactById(11), "hong");
		SearchLogDao.createBizcommSearchLog(business(777), "pizza");
		// Business 778 is put in BizcommSearchCache and 777 is not, so once the log is shown, 778
		// is kept and 777 is dropped.
		BizcommSearchCache.getInstance().updateOrCreateBizcomm(business(778));
		SearchLogDao.createBizcommSearchLog(business(778), "shop");
		SearchLogDao.createContactSearchLog(ContactCache.getInstance().getContactById(12), "kim");
		// Contact 12 is deleted and the contact cache reloaded.
		ContactCacheDatabase.getInstance().getDatabase(true).delete("cached_contacts", "raw_contact_id = 12", null);
		ContactCache.getInstance().clearCache();
		ContactCache.getInstance().reloadContactList();
		ContactCache.getInstance().getCachedContactMapById();

		// toSearchResultItems builds the rows and also deletes the log entries whose contact or
		// business is missing, as the null lookups after it show.
		ArrayList<SearchResultItem> shown = SearchLogFragment.toSearchResultItems(SearchLogDao.getSearchLogs());
		assertEquals(2, shown.size());
		assertEquals("Shop 778", shown.get(0).getBizcomm().getName());
		assertEquals("Hong Gildong", shown.get(1).getContact().getDisplayName(true));
		assertNull(SearchLogDao.getContactSearchLogByResultId(12));
		assertNull(SearchLogDao.getBizcommSearchLogByResultId(777));
	}
}
