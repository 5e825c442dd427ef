/*
 * RecyclerView adapter that lays out an optional header row, then the data rows or a single
 * empty-state row, then an optional footer that is either a spinner or an error message.
 * Subclasses supply item layouts and binding through getLayoutRes and bindItem. The adapter keeps
 * its own copy of the data and works out every count and view type from headerEnabled,
 * headerLayout, empty, loadMoreEnabled and footerState. Binding the spinner footer fires the
 * load-more callback once. The loading flag blocks repeats until setData, addData, showLoadMore,
 * showEmpty or setLoadMoreEnabled clears it.
 */
package com.hikvision.security.support.commom_adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {
    /**
     * Data rows use 0 and the special rows use negative values, so they never clash. getLayoutRes
     * is only ever called with TYPE_ITEM.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_EMPTY = -3;
    private static final int TYPE_ERROR = -4;
    /**
     * footerType shows a row only for FOOTER_MORE with load-more on, or for FOOTER_ERROR, so
     * FOOTER_END means no footer row at all.
     */
    private static final int FOOTER_MORE = 0;
    private static final int FOOTER_END = 1;
    private static final int FOOTER_ERROR = 2;

    /**
     * setData and addData copy into this list, so later changes to the caller's list are not seen.
     */
    private final List<T> data = new ArrayList<>();
    private int headerLayout;
    private boolean headerEnabled = true;
    private boolean loadMoreEnabled;
    private boolean loading;
    /**
     * While this is true, one empty-state row replaces the data rows.
     */
    private boolean empty;
    private int footerState = FOOTER_MORE;
    private Callback loadMoreListener;
    private OnItemSelectedListener itemSelectedListener;

    public CommonAdapter() {
    }

    public abstract int getLayoutRes(int viewType);

    public abstract void bindItem(CommonViewHolder holder, T item, int position);

    public void onBindView(CommonViewHolder holder, int position, int viewType) {
    }

    public void bindPosition(CommonViewHolder holder, int position) {
    }

    public void bindPlaceholder(CommonViewHolder holder, int position) {
    }

    public void onViewCreated(CommonViewHolder holder, int viewType) {
    }

    /**
     * Replaces all rows and resets the footer to load-more. A null list leaves zero data rows and
     * does not show the empty-state row.
     */
    public void setData(List<T> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        empty = false;
        loading = false;
        footerState = FOOTER_MORE;
        notifyDataSetChanged();
    }

    /**
     * Appends a page. Unlike setData it keeps footerState, so an end or error footer stays in
     * place. Clearing loading lets the next footer bind ask for another page.
     */
    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        empty = false;
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * position is a data index, not an adapter position, so with a header shown, adapter position
     * p maps to p - 1.
     */
    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
        notifyDataSetChanged();
    }

    public void setHeaderLayout(@LayoutRes int layout) {
        headerLayout = layout;
        notifyDataSetChanged();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        loading = false;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(Callback listener) {
        loadMoreListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Clearing loading means the next bind of the spinner calls loadMoreListener again, and that
     * is how a tap on the error footer retries.
     */
    public void showLoadMore() {
        footerState = FOOTER_MORE;
        loading = false;
        notifyDataSetChanged();
    }

    public void showLoadEnd() {
        footerState = FOOTER_END;
        notifyDataSetChanged();
    }

    public void showError() {
        footerState = FOOTER_ERROR;
        notifyDataSetChanged();
    }

    public void showEmpty() {
        data.clear();
        empty = true;
        loading = false;
        notifyDataSetChanged();
    }

    /**
     * A layout id of 0 means no layout was set, so the header row appears only when it is enabled
     * and has a layout.
     */
    private int headerCount() {
        return headerEnabled && headerLayout != 0 ? 1 : 0;
    }

    /**
     * TYPE_ITEM is returned here to mean no footer row. The error footer shows even with load-more
     * off or no data, but the spinner needs load-more on, state MORE and at least one data row.
     */
    private int footerType() {
        if (footerState == FOOTER_ERROR) {
            return TYPE_ERROR;
        }
        return loadMoreEnabled && footerState == FOOTER_MORE && !data.isEmpty() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 10 items, load-more on and state MORE gives 1 + 10 + 1 = 12. After
        // showEmpty with a header it gives 1 + 1 + 0 = 2.
        return headerCount() + (empty ? 1 : data.size()) + (footerType() != TYPE_ITEM ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // Converts the position to a data index. An index past the last data row is the footer
        // slot.
        int index = position - headerCount();
        if (empty && index == 0) {
            return TYPE_EMPTY;
        }
        return index < data.size() ? TYPE_ITEM : footerType();
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(context).inflate(headerLayout, parent, false);
        } else if (viewType == TYPE_ITEM) {
            // Only reached for TYPE_ITEM, so getLayoutRes always receives 0.
            view = LayoutInflater.from(context).inflate(getLayoutRes(viewType), parent, false);
        } else {
            view = createStateView(context, viewType);
        }
        final CommonViewHolder holder = new CommonViewHolder(view);
        if (viewType == TYPE_ITEM) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the holder may have been rebound
                    // or removed since it was created. It is an adapter position, so the header
                    // offset is included, unlike the data index that bindItem receives.
                    int position = holder.getAdapterPosition();
                    if (itemSelectedListener != null && position != RecyclerView.NO_POSITION) {
                        itemSelectedListener.onItemSelected(v, position);
                    }
                }
            });
        } else if (viewType == TYPE_ERROR) {
            // Tapping the error footer shows the load-more footer again, which asks for the page.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadMore();
                }
            });
        }
        onViewCreated(holder, viewType);
        return holder;
    }

    private View createStateView(Context context, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        // 16dp converted to pixels and truncated, so at density 2.0 the padding is 32px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (viewType == TYPE_FOOTER) {
            layout.addView(new ProgressBar(context));
        } else {
            TextView text = new TextView(context);
            // Both TYPE_EMPTY and TYPE_ERROR reach this branch. Any type other than TYPE_EMPTY
            // gets the network-error text.
            text.setText(viewType == TYPE_EMPTY ? R.string.nodata_not_net : R.string.load_network_error);
            layout.addView(text);
        }
        return layout;
    }

    /**
     * RecyclerView calls the three-argument overload below. That overload calls this one first for
     * data rows, so a subclass can override this one for extra binding.
     */
    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position, List<Object> payloads) {
        // The holder's own view type is used, so binding follows the layout the holder was
        // actually created with.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_HEADER) {
            onBindView(holder, position, viewType);
        } else if (viewType == TYPE_ITEM) {
            onBindViewHolder(holder, position);
            // Removes the header offset, so adapter position 3 with a header becomes data index 2.
            int index = position - headerCount();
            bindItem(holder, data.get(index), index);
            bindPosition(holder, index);
        } else {
            // Receives the adapter position, not a data index.
            bindPlaceholder(holder, position);
            if (viewType == TYPE_FOOTER && !loading && loadMoreListener != null) {
                // loading is set before the callback, so rebinding the footer during scrolling
                // does not ask for the same page twice.
                loading = true;
                loadMoreListener.onCallback();
            }
        }
    }
}
