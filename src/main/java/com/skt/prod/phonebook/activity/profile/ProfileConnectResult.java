/*
 * Outcomes of the connect pre-checks, which ProfileConnectTask handles in declaration order.
 */
package com.skt.prod.phonebook.activity.profile;

enum ProfileConnectResult
{
    NO_PHONE_NUMBER,
    PRIMARY_NUMBER_CHANGE_FAIL,
    PRIMARY_NUMBER_CHANGED,
    MY_PROFILE_NAME_EMPTY,
    ALREADY_REQUESTED,
    SUCCESS
}
