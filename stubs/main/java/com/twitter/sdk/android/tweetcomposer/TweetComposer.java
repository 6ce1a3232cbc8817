// Stand-in for the Twitter SDK's TweetComposer kit: builds a plain text share intent instead of
// Twitter's composer.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

import io.fabric.sdk.android.Kit;

import java.net.URL;

/**
 * The kit composing tweets.
 */
public class TweetComposer extends Kit {
    /**
     * Builds and shows a tweet.
     */
    public static class Builder {
        private final Context context;
        private String text;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        /**
         * Start an ACTION_SEND intent whose text is the tweet's text followed by the link.
         */
        public void show() {
            StringBuilder message = new StringBuilder();
            if (text != null) {
                message.append(text);
            }
            if (url != null) {
                if (message.length() > 0) {
                    message.append(' ');
                }
                message.append(url);
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, message.toString());
            context.startActivity(intent);
        }
    }
}
