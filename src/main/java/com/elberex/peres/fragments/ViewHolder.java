package com.elberex.peres.fragments;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Contains references to the already inflated nested layout elements.
 */
final class ViewHolder {
    /**
     * Score image of the history item.
     */
    public ImageView scoreView;

    /**
     * Date
     */
    public TextView dateView;

    /**
     * Comment
     */
    public LinearLayout commentLayout;

    /**
     * comment
     */
    public TextView commentView;
}
