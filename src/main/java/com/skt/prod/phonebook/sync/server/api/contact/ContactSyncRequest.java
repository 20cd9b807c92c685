/*
 * Base for the contact sync requests: it binds the domain "contact" both in the superclass
 * constructor and in getDomain, and it gives each request its own ContactSyncProcessor as
 * contactDao. Subclasses pass their API name to the constructor and supply getAPI,
 * prepareSyncData, makeBody and processResults. The constants name the JSON keys of the contact
 * protocol.
 */
package com.skt.prod.phonebook.sync.server.api.contact;

import com.skt.prod.phonebook.api.PhonebookSyncApi;
import com.skt.prod.phonebook.database.profile.ContactSyncProcessor;
import com.skt.prod.phonebook.sync.server.api.SyncRequest;

public abstract class ContactSyncRequest extends PhonebookSyncApi implements SyncRequest {
  public static final String ADD_CONTACT_ATTR_LIST = "ADD_CONTACT_ATTR_LIST";
  public static final String ATTR_NAME = "ATTR_NAME";
  public static final String ATTR_VALUE = "ATTR_VALUE";
  public static final String CONTACT_ATTR_ID = "CONTACT_ATTR_ID";
  public static final String CONTACT_ATTR_ID_LIST = "CONTACT_ATTR_ID_LIST";
  public static final String CONTACT_ATTR_LIST = "CONTACT_ATTR_LIST";
  public static final String CONTACT_ID = "CONTACT_ID";
  public static final String CONTACT_ID_LIST = "CONTACT_ID_LIST";
  public static final String CONTACT_LIST = "CONTACT_LIST";
  public static final String DELETED_ROUTE = "DELETED_ROUTE";
  public static final String FAVORITE_YN = "FAVORITE_YN";
  public static final String HIDE_YN = "HIDE_YN";
  public static final String ICON_TYPE = "ICON_TYPE";
  public static final String INVALID_ENTITY_LIST_MAP = "INVALID_ENTITY_LIST_MAP";
  public static final String MODIFY_CONTACT_ATTR_LIST = "MODIFY_CONTACT_ATTR_LIST";
  public static final String NAME = "NAME";
  public static final String PRIMARY_YN = "PRIMARY_YN";
  public static final String REMOVE_CONTACT_ATTR_LIST = "REMOVE_CONTACT_ATTR_LIST";
  public static final String TYPE = "TYPE";
  /**
   * A new processor is created for each request object, so no processor is shared between
   * requests.
   */
  protected ContactSyncProcessor contactDao = new ContactSyncProcessor();

  /**
   * Subclasses pass the same API name here that their getAPI returns.
   */
  protected ContactSyncRequest(String api) {
    super("contact", api);
  }

  @Override
  public String getDomain() {
    return "contact";
  }
}
