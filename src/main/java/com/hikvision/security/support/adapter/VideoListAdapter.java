/*
 * Lists videos in a RecyclerView, with an optional footer row after them. Each video row holds an
 * inline video player with its own controller, an image shown through that controller and the
 * product id text. The row kind comes from position: once a footer view is set, the last position
 * is the footer and every other position is a video. When a row is recycled, the shared player
 * manager's current player is released if it belongs to that row and is not full screen, so
 * playback stops when its row scrolls away.
 */
package com.hikvision.security.support.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hikvision.util.ImageLoaderUtils;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.VideoBean;
import com.hikvision.security.support.common.task.ScreenUtils;
import com.video.NiceVideoPlayer;
import com.video.TxVideoPlayerController;
import com.video.VideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {

    private Context context = null;
    /**
     * The two view types are only compared with each other, so any two distinct values work.
     */
    private int TYPE_ITEM = 1000;
    private int TYPE_FOOTER = TYPE_ITEM + 2;
    private View footerView;
    private List<VideoBean.DataBean> videos;

    public VideoListAdapter(Context context) {
        this.context = context;
        videos = new ArrayList<>();
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    @Override
    public int getItemCount() {
        // Example: 5 videos plus a footer give 6 items, with positions 0 to 4 for videos and
        // position 5 for the footer. A null list counts as zero videos.
        int size = videos == null ? 0 : videos.size();
        size = hasFooter() ? size + 1 : size;
        return size;
    }

    public VideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        VideoViewHolder holder = null;
        // The footer wraps the view passed to setFooterView instead of inflating one. The holder
        // constructor's null check on the player lets it accept a view without one.
        if (viewType == TYPE_FOOTER) {
            holder = new VideoViewHolder(footerView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.play_video_item, parent, false);
            holder = new VideoViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder itemHolder = (VideoViewHolder) holder;
        bindItem(itemHolder, position);
    }

    /**
     * The footer is given full width and a fixed 60dp height. The field is set before
     * notifyItemInserted, so getItemCount already includes the footer and getItemCount - 1 is its
     * new position.
     */
    public void setFooterView(View footerView) {
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(context, 60.0F)));
        this.footerView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * The manager tracks one current player. Releasing only when it is this row's player leaves
     * playback in other rows running, and a full-screen player is left playing.
     */
    public void releaseHolder(VideoViewHolder holder) {
        super.onViewRecycled(holder);
        if (
                (holder.videoPlayer == VideoPlayerManager.instance().getCurrentPlayer()) &&
                        (holder.videoPlayer != null) && (!holder.videoPlayer.isFullScreen())) {
            VideoPlayerManager.instance().release();
        }
    }

    public void bindItem(VideoViewHolder holder, int position) {
        // Footer positions bind nothing. Video rows get the link, the controller, the product id
        // text and the cover image.
        if (getItemViewType(position) == TYPE_ITEM) {
            holder.videoPlayer.setUp(videos.get(position).getVideoLink(), null);
            holder.videoPlayer.setController(holder.playerController);
            holder.contentView.setText(videos.get(position).getProductId());
            ImageLoaderUtils.displayImage(context, videos.get(position).getVideoImg(), holder.imageView, R.drawable.product_default);
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private NiceVideoPlayer videoPlayer;
        private TxVideoPlayerController playerController;
        private ImageView posterView;
        private ImageView imageView;
        private TextView contentView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            videoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
            playerController = new TxVideoPlayerController(context);
            posterView = (ImageView) itemView.findViewById(R.id.scene_video_image);
            // The cover image view is found in the controller, not in the row, so bindItem loads
            // the thumbnail into the player's controller.
            imageView = (ImageView) playerController.findViewById(R.id.image);
            contentView = (TextView) itemView.findViewById(R.id.textView_item_content);
            if (videoPlayer != null) {
                // full screen width with a 16:9 height
                ViewGroup.LayoutParams layoutParams = videoPlayer.getLayoutParams();
                // Example: a 1080-pixel wide display gives a 1080 by 607 player, since 1080 * 9 /
                // 16 = 607.5 and the cast truncates.
                int screenWidth = itemView.getResources().getDisplayMetrics().widthPixels;
                layoutParams.width = screenWidth;
                layoutParams.height = (int) (screenWidth * 9.0f / 16);
                videoPlayer.setLayoutParams(layoutParams);
            }
        }
    }

    public void setVideos(List<VideoBean.DataBean> videos) {
        // A null list is allowed; getItemCount treats it as zero videos.
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * This relies on getItemCount already counting the footer slot.
     */
    private boolean isFooterPosition(int position) {
        return hasFooter() && position == getItemCount() - 1;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        releaseHolder((VideoViewHolder) holder);
    }
}
