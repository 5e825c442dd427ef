/*
 * Lists past search keys, each with a delete button. A tap on delete removes that key from
 * SearchHistoryStore and calls the ResultCallback with null. The adapter does not change its own
 * items, so the caller must reload the history and set it again for the row to disappear.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.SearchHistory;
import com.hikvision.security.support.db.SearchHistoryStore;
import com.hikvision.security.support.listener.ResultCallback;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseListAdapter<SearchHistory> {
    /**
     * Field initializers run after the superclass constructor, so this reads the inherited context
     * field as BaseListAdapter has already set it.
     */
    private SearchHistoryStore historyStore = new SearchHistoryStore(context);
    private ResultCallback listener;

    /**
     * The listener must be non-null, because the delete click calls it without a check.
     */
    public SearchHistoryAdapter(Context context, ArrayList<SearchHistory> history, ResultCallback listener) {
        super(context, R.layout.search_history_item, history);
        this.listener = listener;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final HistoryViewHolder holder;
        if (view == null) {
            holder = new HistoryViewHolder();

            view = inflater.inflate(layoutId, null);
            holder.key = (TextView) view.findViewById(R.id.tv_key);
            holder.deleteButton = (ImageButton) view.findViewById(R.id.ib_delete);

            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) view.getTag();
        }

        final SearchHistory history = getItem(i);
        holder.key.setText(history.getKey());
        // The listener is replaced on every bind, so a recycled row deletes the key it shows now.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyStore.delete(history.getKey());
                // The null result only signals a change; the callback has to fetch the updated
                // history itself.
                listener.onResult(null);
            }
        });

        return view;
    }

    class HistoryViewHolder {
        TextView key;
        ImageButton deleteButton;
    }
}
