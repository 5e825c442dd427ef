// Stand-in for the NiceVideoPlayer library's controller (com.video.TxVideoPlayerController): a poster
// image (the app's R.id.image) that starts its player when tapped.
package com.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.hikvision.security.ensupport.R;

/**
 * Unlike the library's controller, this has no play, pause or progress controls; a tap anywhere
 * starts playback.
 */
public class TxVideoPlayerController extends FrameLayout {
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        ImageView image = new ImageView(context);
        image.setId(R.id.image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.start();
                }
            }
        });
    }

    void setPlayer(NiceVideoPlayer player) {
        this.player = player;
    }
}
