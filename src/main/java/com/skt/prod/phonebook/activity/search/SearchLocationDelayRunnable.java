/*
 * Shows the fragment's bottom banner. SearchResultActionListener posts it on the result list 200
 * ms after it moves the location bar.
 */
package com.skt.prod.phonebook.activity.search;

final class SearchLocationDelayRunnable implements Runnable {
    private final SearchResultActionListener listener;

    SearchLocationDelayRunnable(SearchResultActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.fragment.showBottomBanner();
    }
}
