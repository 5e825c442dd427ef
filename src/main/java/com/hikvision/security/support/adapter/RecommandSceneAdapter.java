/*
 * Two-level adapter for an ExpandableListView: each group is a RecommandScene showing its scene
 * name, and each child is one SceneSolution of that scene showing the solution name above a
 * non-scrolling list of its products. Child rows build a fresh ProcurementDetailAdapter over the
 * solution's product list on every bind, and tapping a product opens its detail page by model.
 * Groups and children are read straight from the scenes list by position.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.hikvision.log.Logger;
import com.hikvision.util.TextUtils2;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.RecommandScene;
import com.hikvision.security.support.bean.SceneProduct;
import com.hikvision.security.support.bean.SceneSolution;
import com.hikvision.security.support.common.Navigator;
import com.hikvision.security.support.widget.NoScrollListView;

import java.util.ArrayList;

public class RecommandSceneAdapter extends BaseExpandableListAdapter {

    private Logger logger = Logger.getLogger(RecommandSceneAdapter.class);

    private ArrayList<RecommandScene> scenes = null;
    private Context context = null;

    public RecommandSceneAdapter(Context context,
                                 ArrayList<RecommandScene> scenes) {

        this.context = context;
        this.scenes = scenes;
    }

    public RecommandScene getScene(int groupPosition) {
        return scenes.get(groupPosition);
    }

    /**
     * Precondition: groupPosition and childPosition must be in range of scenes and of that scene's
     * solution list.
     */
    public SceneSolution getSolution(int groupPosition, int childPosition) {

        ArrayList<SceneSolution> solutList = scenes.get(groupPosition)
                .getSolutList();
        return solutList.get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getSolution(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // All children share id 0 and hasStableIds returns false, so ids are not used to track
        // rows.
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        SceneSolutionViewHolder holder;
        SceneSolution solution;
        View view;

        // Inflates and caches the name view and product list once per new view; recycled views
        // reuse the holder from their tag.
        if (convertView == null) {
            holder = new SceneSolutionViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.procurement_list2_child_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.tv_solut_name);
            holder.productList = (NoScrollListView) view
                    .findViewById(R.id.lv_procurement_list);

            view.setTag(holder);
        } else {
            holder = (SceneSolutionViewHolder) convertView.getTag();
            view = convertView;
        }

        solution = getSolution(groupPosition, childPosition);
        String solutName = solution.getSolutName();
        // An empty solution name falls back to the "other" string.
        if (TextUtils2.isEmpty(solutName)) {
            solutName = context.getString(R.string.other);
        }
        holder.nameText.setText(solutName);

        // A new adapter is set on every bind, so the nested list always reflects the solution now
        // at this position.
        ProcurementDetailAdapter adapter = new ProcurementDetailAdapter(context,
                solution.getProdList());
        holder.productList.setAdapter(adapter);
        holder.productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The nested list's adapter supplies SceneProduct items; the click opens the
                // product detail for that item's model.
                SceneProduct sceneProduct = (SceneProduct) parent
                        .getItemAtPosition(position);
                Navigator.startProdDetail(context, sceneProduct.getProdMode());
            }
        });

        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<SceneSolution> sceneSolutList = scenes.get(groupPosition)
                .getSolutList();
        // A scene with a null solution list has no children rather than throwing.
        return sceneSolutList != null ? sceneSolutList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getScene(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null scenes list gives an empty group list.
        return scenes != null ? scenes.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        SceneGroupViewHolder holder;
        RecommandScene scene;
        View view;

        if (convertView == null) {
            holder = new SceneGroupViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.procurement_list2_group_item, null);
            holder.nameText = (TextView) view.findViewById(R.id.tv_group_name);
            view.setTag(holder);
        } else {
            holder = (SceneGroupViewHolder) convertView.getTag();
            view = convertView;
        }

        scene = getScene(groupPosition);
        String sceneName = scene.getSceneName();
        // A group with an empty scene name shows the product-list string instead.
        if (TextUtils2.isEmpty(sceneName)) {
            sceneName = context.getString(R.string.prod_list);
        }
        holder.nameText.setText(sceneName);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable; product taps go through the nested list's own click
        // listener instead.
        return false;
    }

    class SceneGroupViewHolder {
        TextView nameText;
    }

    class SceneSolutionViewHolder {
        TextView nameText;
        NoScrollListView productList;
    }
}
