/*
 * Lists recommended scenes with a name and an image. getView reuses rows through a tagged holder
 * and rebinds both views on every call. The item list and context come from BaseListAdapter.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.RecommandScene;
import com.hikvision.util.ImageLoaderUtils;

import java.util.ArrayList;

public class SceneListAdapter extends BaseListAdapter<RecommandScene> {

    public SceneListAdapter(Context context, ArrayList<RecommandScene> scenes) {
        // The layout id is 0 because getView inflates scene_list_item itself.
        super(context, 0, scenes);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SceneViewHolder holder;
        if (view == null) {
            // The inflater is created from the inherited context on each inflation rather than
            // taken from a field.
            view = LayoutInflater.from(context).inflate(R.layout.scene_list_item, null);
            holder = new SceneViewHolder();

            holder.image = (ImageView) view.findViewById(R.id.iv_scene_img);
            holder.name = (TextView) view.findViewById(R.id.tv_scene_name);

            view.setTag(holder);
        } else {
            holder = (SceneViewHolder) view.getTag();
        }

        // The name and image are rebound on each call because a recycled row may still show
        // another scene.
        RecommandScene recommandScene = getItem(i);
        holder.name.setText(recommandScene.getSceneName());

        String imageUrl = recommandScene.getImgUrl();
        // The scene_default drawable is passed to the loader alongside the scene's imgUrl.
        ImageLoaderUtils.displayImage(context, imageUrl, holder.image,
                R.drawable.scene_default);

        return view;
    }

    /**
     * Caches a row's image and name views as its tag.
     */
    public static class SceneViewHolder {
        public ImageView image;
        public TextView name;
    }
}
