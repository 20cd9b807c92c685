/*
 * Runs the fade animation of a SectionIndexBar using the bar's own state and alpha fields; the
 * handler keeps no state of its own. Each message advances one step. Showing eases alpha toward 1,
 * while hiding and to-hidden ease it toward 0. Each of these steps invalidates the list and posts
 * another message 10 ms later, until a threshold snaps alpha and moves to the next state. The
 * bar's setState and sendDelayedMessage start and cancel the loop.
 */
package com.skt.prod.phonebook.activity.widget;

import android.os.Handler;
import android.os.Message;

final class IndexBarHandler extends Handler {
    final SectionIndexBar indexBar;

    IndexBarHandler(SectionIndexBar sectionIndexBar) {
        super();
        indexBar = sectionIndexBar;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (indexBar.state) {
            case SectionIndexBar.STATE_SHOWING:
                // Each step closes 20% of the gap to 1, so the gap is 0.8^n. From 0 it passes 0.9
                // on the 11th step (0.8^11 ≈ 0.086).
                indexBar.alpha = (float) (indexBar.alpha + (1.0f - indexBar.alpha) * 0.2);
                if (indexBar.alpha > 0.9) {
                    indexBar.alpha = 1.0f;
                    indexBar.setState(SectionIndexBar.STATE_VISIBLE);
                }

                indexBar.listView.invalidate();
                // setState(VISIBLE) has just cancelled pending messages, so this post is what
                // delivers the next message in VISIBLE, where autoHide can begin hiding.
                indexBar.sendDelayedMessage(10);

                break;
            case SectionIndexBar.STATE_VISIBLE:
                if (indexBar.autoHide) {
                    indexBar.setState(SectionIndexBar.STATE_HIDING);
                }
                break;
            case SectionIndexBar.STATE_HIDING:
                // Alpha is multiplied by 0.8 each step, so from 1 it falls below 0.1 after 11
                // steps.
                indexBar.alpha = (float) (indexBar.alpha - indexBar.alpha * 0.2);
                if (indexBar.alpha < 0.1) {
                    indexBar.alpha = 0.0f;
                    indexBar.setState(SectionIndexBar.STATE_HIDDEN);
                }

                indexBar.listView.invalidate();
                indexBar.sendDelayedMessage(10);

                break;
            case SectionIndexBar.STATE_TO_HIDDEN:
                indexBar.alpha = (float) (indexBar.alpha - indexBar.alpha * 0.2);
                if (indexBar.alpha < 0.1) {
                    indexBar.alpha = 0.0f;
                    indexBar.setState(SectionIndexBar.STATE_HIDDEN);
                }

                indexBar.listView.invalidate();
                indexBar.sendDelayedMessage(10);

                break;
            // A forced hide jumps straight to 0 and posts nothing more.
            case SectionIndexBar.STATE_FORCED_HIDDEN:
                indexBar.alpha = 0.0f;
                indexBar.setState(SectionIndexBar.STATE_HIDDEN);
                indexBar.listView.invalidate();
                break;
        }
    }
}
