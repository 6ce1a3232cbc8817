// Stand-in for Google Play services' PlusShare: builds a plain text share intent instead of
// Google+'s share screen.
package com.google.android.gms.plus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Sharing to Google+.
 */
public final class PlusShare {
    private PlusShare() {
    }

    /**
     * Builds the share intent.
     */
    public static final class Builder {
        private String type = "text/plain";
        private CharSequence text;
        private Uri contentUrl;

        /**
         * @param context   The context that will start the intent.
         */
        public Builder(Context context) {
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        /**
         * @return an ACTION_SEND intent whose text is the set text followed by the link.
         */
        public Intent getIntent() {
            StringBuilder message = new StringBuilder();
            if (text != null) {
                message.append(text);
            }
            if (contentUrl != null) {
                if (message.length() > 0) {
                    message.append(' ');
                }
                message.append(contentUrl);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(type);
            intent.putExtra(Intent.EXTRA_TEXT, message.toString());
            return intent;
        }
    }
}
