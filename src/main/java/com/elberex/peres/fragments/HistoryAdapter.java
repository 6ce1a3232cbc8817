package com.elberex.peres.fragments;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elberex.peres.R;
import com.elberex.peres.valueobject.MeasurementsScore;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Handles the presentation logic of the list of measurement history items.
 */
public final class HistoryAdapter extends ArrayAdapter<MeasurementsScore> {
    /**
     * Holds an application context.
     */
    private final Context context;

    /**
     * Layout identifier.
     */
    private final int layoutId;

    /**
     * Maps each history item to its position in the initial list.
     */
    private HashMap<MeasurementsScore, Integer> itemIds = new HashMap<MeasurementsScore, Integer>();

    /**
     * Mother fragment of the Adapter.
     */
    private HistoryFragment fragment;

    /**
     * Creates a new HistoryAdapter.
     *
     * @param fragmentArg  fragment which owns the adapter.
     * @param contextArg    application context.
     * @param layoutIdArg  layout identifier; the history layout is always used.
     * @param itemsArg     list of history items shown to the user.
     */
    public HistoryAdapter(final HistoryFragment fragmentArg, final Context contextArg, final int
            layoutIdArg, final List<MeasurementsScore> itemsArg) {
        // The layout argument is ignored; every row is inflated from the history layout.
        super(contextArg, R.layout.history_fragment, itemsArg);
        fragment = fragmentArg;
        context = contextArg;
        layoutId = R.layout.history_fragment;
        // Ids are taken from the position in the initial list, so duplicate items (equal under
        // equals) keep the last index.
        for (int i = 0; i < itemsArg.size(); i++) {
            itemIds.put(itemsArg.get(i), i);
        }

    }

    @Override
    public boolean hasStableIds() {
        // Stable ids hold only while the items keep the identity they had at construction; an item
        // added later has no entry in itemIds.
        return true;
    }

    @Override
    public boolean isEnabled(final int position) {
        return true;
    }

    /**
     * Retrieves the stable identifier of the item at the given position.
     *
     * @param position index of the item within the list for which the identifier
     *                 is requested.
     * @return position of the item within the list the adapter was created with.
     */
    @Override
    public long getItemId(final int position) {
        MeasurementsScore item = getItem(position);
        // Unboxing throws if the item was not in the initial list.
        return itemIds.get(item);
    }

    private int getDrawableId(String meat, int score){

        // Resolves a drawable named "<meat>_<score>", e.g. meat "beef" with score 2 gives
        // "beef_2"; 0 is returned if no such drawable exists.
        return fragment.getResources().getIdentifier(meat + "_" +
                score, "drawable", fragment.getActivity().getPackageName());


    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutId, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.scoreView = (ImageView) row.findViewById(R.id.score);
            viewHolder.dateView = (TextView) row.findViewById(R.id.date);
            viewHolder.commentLayout = (LinearLayout) row.findViewById(R.id.commentLayout);
            viewHolder.commentView = (TextView) row.findViewById(R.id.comment);
            row.setTag(viewHolder);
        }

        row.setClickable(true);

        MeasurementsScore item = getItem(position);
        ViewHolder holder = (ViewHolder) row.getTag();

        String meat = HistoryFragment.meatName(item.getType());

        // Scores 4 and 5 reuse the score 3 image; any other score leaves whatever image the
        // recycled row already showed.
        switch (item.getScore()) {
            case 1: holder.scoreView.setImageResource(getDrawableId(meat, 1));
                break;
            case 2: holder.scoreView.setImageResource(getDrawableId(meat, 2));
                break;
            case 3: holder.scoreView.setImageResource(getDrawableId(meat, 3));
                break;
            case 4: holder.scoreView.setImageResource(getDrawableId(meat, 3));
                break;
            case 5: holder.scoreView.setImageResource(getDrawableId(meat, 3));
                break;
        }

        // The formatters show the stored instant in the local zone.
        long timestamp = item.getCreated();
        holder.dateView.setText(DateFormat.getDateFormat(
                fragment.getActivity().getApplicationContext()).
                format(new Date(timestamp)) +
                " " +
                DateFormat.getTimeFormat(
                fragment.getActivity().getApplicationContext()).
                format(new Date(timestamp)));
        // The id and the comment view are stored on the row so the fragment's click handler can
        // find the item to edit.
        row.setTag(R.id.comment_id, item.getId());
        row.setTag(R.id.comment_text, holder.commentView);
        row.setOnClickListener(fragment);

        // Both branches set the text, because a recycled row may still show the comment of another
        // item.
        if (item.getComment()!=null && !item.getComment().isEmpty()) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.commentView.setText(item.getComment());
        } else {
            holder.commentLayout.setVisibility(View.GONE);
            holder.commentView.setText("");
        }

        return row;
    }
}
