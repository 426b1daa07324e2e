/*
 * Reacts to a search suggestion by sending the activity's search query again through
 * MeGuideScenicListActivity.sendSearchQuery.
 */
package com.brivatec.introduce;

final class ScenicReloadListener implements SearchSuggestListener {

    final MeGuideScenicListActivity activity;

    ScenicReloadListener(MeGuideScenicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuggest() {
        MeGuideScenicListActivity.sendSearchQuery(activity);
    }
}
