/*
 * Displays a list of AreaBean rows, each with the area description, a selection tick and an
 * optional letter header above it. getView inflates a row or reuses one, then calls
 * bindSectionHeader and bindArea. bindSectionHeader decides whether to show the header by
 * comparing the row's first description character with the previous row's. Headers group correctly
 * only when the list is sorted by that first character, because each row looks only at its
 * neighbour. The list is held by reference, not copied.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.AreaBean;

import java.util.List;

public class AreaAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<AreaBean> areas;
    private LayoutInflater inflater;

    public AreaAdapter(Context context, List<AreaBean> areas) {
        this.context = context;
        this.areas = areas;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The header shows when the row is first or its first desc character differs from the previous
     * row's. For example, descs "Austria", "Australia", "Belgium" give headers A, none, B. The
     * comparison uses raw chars, so "a" after "A" starts a new header even though both display as
     * "A". An empty desc makes charAt(0) throw.
     */
    private void bindSectionHeader(int i, AreaViewHolder holder, AreaBean area) {
        char firstDescInitial = area.getDesc().charAt(0);
        if (i == 0) {
            holder.sectionHeader.setVisibility(View.VISIBLE);
            holder.sectionHeader.setText((firstDescInitial + "").toUpperCase());
        } else {
            AreaBean preArea = areas.get(i - 1);
            char preFirstDescInitial = preArea.getDesc().charAt(0);

            if (firstDescInitial == preFirstDescInitial) {
                holder.sectionHeader.setVisibility(View.GONE);
            } else {
                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.sectionHeader.setText((firstDescInitial + "").toUpperCase());
            }
        }
    }

    /**
     * Type 1 shows the tick, and type 0 hides it with INVISIBLE, which keeps its space. Any other
     * type leaves whatever visibility the recycled row last had.
     */
    private void bindArea(AreaViewHolder holder, AreaBean areaBean) {
        holder.name.setText(areaBean.getDesc());
        if (areaBean.getType() == 1) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
        } else if (areaBean.getType() == 0) {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }
    }

    public AreaBean getArea(int i) {
        return areas.get(i);
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return getArea(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever items shift.
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        for (int index = 0; index < areas.size(); index++) {
            AreaBean areaBean = areas.get(index);
            if (areaBean.getDesc().charAt(0) == section) {
                return index;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns 0 for any position.
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Offers no section labels.
        return new Object[0];
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        AreaViewHolder holder;
        // A new row is inflated only when the list hands none back. The holder stored as the tag
        // saves repeated findViewById lookups.
        if (view == null) {
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            view = inflater.inflate(R.layout.area_item, viewGroup, false);
            holder = new AreaViewHolder();
            holder.name = (TextView) view.findViewById(R.id.normal_area);
            holder.sectionHeader = (TextView) view.findViewById(R.id.section_area);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.language_selected);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.area_item);
            view.setTag(holder);
        } else {
            holder = (AreaViewHolder) view.getTag();
        }

        AreaBean areaBean = areas.get(i);
        // Both binds run on every call because a recycled row still carries the previous item's
        // header and tick state.
        bindSectionHeader(i, holder, areaBean);
        bindArea(holder, areaBean);

        return view;
    }

    /**
     * Caches a row's child views; each inflated row keeps one as its tag.
     */
    private final class AreaViewHolder {
        TextView name;
        TextView sectionHeader;
        ImageView selectedIcon;
        RelativeLayout itemLayout;
    }
}
