package com.skt.prod.phonebook.activity.base;

import android.app.Fragment;

/**
 * Common base of the app's framework fragments (the search screens and the contact search mode).
 * They are added and removed through the activity's framework FragmentManager, so this is a
 * framework Fragment, not a support one.
 */
public abstract class BaseFragment extends Fragment {
}
