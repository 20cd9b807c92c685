/*
 * Base for settings screens: sets up the shared layout, the transition animations and a title read
 * from the "title" intent extra. Subclasses supply rows through buildItems, and onBuildItems
 * exposes those rows to SettingItemsProvider callers such as the inner settings fragment.
 */
package com.skt.prod.phonebook.activity.setting;

import android.os.Bundle;

import com.skt.prod.phonebook.R;
import com.skt.prod.phonebook.activity.base.MandatoryPermissionActivity;

import java.util.List;

public abstract class SettingsBaseActivity extends MandatoryPermissionActivity implements SettingItemsProvider {
    private String title;

    @Override
    protected void onCreateAfterPermission(Bundle savedInstanceState) {
        super.onCreateAfterPermission(savedInstanceState);

        overridePendingTransition(R.anim.start_enter_to_left, R.anim.start_exit_horizontal);

        setContentView(R.layout.settings_activity_layout);

        title = getIntent().getStringExtra("title");
        setTitle(title);
    }

    @Override
    public void finish() {
        super.finish();

        // Called after super.finish() so the exit animation replaces the default one for this
        // close.
        overridePendingTransition(R.anim.end_enter_horizontal, R.anim.end_exit_to_right);
    }

    public abstract List<ListItem> buildItems();

    @Override
    public List<ListItem> onBuildItems() {
        return buildItems();
    }
}
