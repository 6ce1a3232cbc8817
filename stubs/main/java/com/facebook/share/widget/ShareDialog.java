// Stand-in for the Facebook SDK's ShareDialog: hands the link to a plain text share intent
// instead of Facebook's share screen.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

/**
 * Shares content from an activity.
 */
public final class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Start a text/plain ACTION_SEND intent carrying the link.
     *
     * @param content   The link to share.
     */
    public void show(ShareLinkContent content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        activity.startActivity(intent);
    }
}
