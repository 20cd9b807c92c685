/*
 * Resets many app-wide caches in one call. The private constructor fills a list with the singleton
 * of each participating CacheClearable, and clearCache walks that list. The only instance is built
 * in CacheClearerHolder through the package-private byte constructor, and callers reach it through
 * getInstance.
 */
package com.skt.prod.phonebook.business;

import com.skt.prod.phonebook.account.OemSyncManager;
import com.skt.prod.phonebook.account.TAccountHelper;
import com.skt.prod.phonebook.business.cleancontacts.CleanContactsManager;
import com.skt.prod.phonebook.business.duplicate.DuplicateChecker;
import com.skt.prod.phonebook.business.stat.StatManager;
import com.skt.prod.phonebook.database.ContactCache;
import com.skt.prod.phonebook.database.ContactSyncManager;
import com.skt.prod.phonebook.database.ImageProfileCache;
import com.skt.prod.phonebook.database.profile.BizcommCache;
import com.skt.prod.phonebook.database.profile.BizcommSearchCache;
import com.skt.prod.phonebook.database.profile.SpamCache;
import com.skt.prod.phonebook.push.PushManager;

import java.util.ArrayList;

/**
 * <p><b>Description</b><br>
 * 여러 캐시 관련 클래스의 캐시를 한 번에 초기화하는 클래스.
 *
 */
public final class CacheClearer {
	private static String emptyText = "";
	/**
	 * Filled once in the constructor, and its add order is the order in which clearCache clears
	 * them.
	 */
	private ArrayList<CacheClearable> cacheClearers;

	// Holder 클래스에서 사용하는 생성자
	CacheClearer(byte unused) {
		this();
	}

	/**
	 * Registers 15 clearers by calling each one's getInstance while the holder builds this object,
	 * so a new cache must be added here to be cleared.
	 */
	private CacheClearer() {
		this.cacheClearers = new ArrayList<CacheClearable>();
		this.cacheClearers.add(ContactCache.getInstance());
		this.cacheClearers.add(ImageProfileCache.getInstance());
		this.cacheClearers.add(CallLogManager.getInstance());
		this.cacheClearers.add(BizcommCache.getInstance());
		this.cacheClearers.add(BizcommSearchCache.getInstance());
		this.cacheClearers.add(SpamCache.getInstance());
		this.cacheClearers.add(PushManager.getInstance());
		this.cacheClearers.add(StatManager.getInstance());
		this.cacheClearers.add(NotificationPushHandler.getInstance());
		this.cacheClearers.add(CleanContactsManager.getInstance());
		this.cacheClearers.add(TAccountHelper.getInstance());
		this.cacheClearers.add(CrashLogReporter.getInstance());
		this.cacheClearers.add(OemSyncManager.getInstance());
		this.cacheClearers.add(DuplicateChecker.getInstance());
		this.cacheClearers.add(ContactSyncManager.getInstance());
	}

	/* Singleton */
	public static CacheClearer getInstance() {
		return CacheClearerHolder.instance;
	}

	/**
	 * 관련 캐시를 초기화 한다
	 */
	public final void clearCache() {
		// Returns at once on a null or empty list, although the constructor leaves 15 entries in
		// it.
		if (this.cacheClearers == null || this.cacheClearers.size() <= 0) {
			return;
		}

		for (CacheClearable cacheClear : this.cacheClearers) {
			// Null entries are skipped so that one missing singleton does not stop the rest from
			// being cleared.
			if (cacheClear != null)
				cacheClear.clearCache();
		}
	}
}
