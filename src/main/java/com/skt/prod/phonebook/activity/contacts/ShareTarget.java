/*
 * Kind of entry the share dialog is sharing; ShareItemClickListener switches on it to pick the
 * transfer call.
 */
package com.skt.prod.phonebook.activity.contacts;

enum ShareTarget {
    CONTACT, NOT_SAVED, MY_PROFILE;
}
