// Stand-in for the NiceVideoPlayer library's player view (com.video.NiceVideoPlayer): there is no media
// engine here; it keeps the URL, its controller and whether it is playing.
package com.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Map;

public class NiceVideoPlayer extends FrameLayout {
    private String url;
    private TxVideoPlayerController controller;
    private boolean playing;

    public NiceVideoPlayer(Context context) {
        super(context);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The headers are ignored here; the library hands them to the media player along with the URL.
     */
    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        playing = false;
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null && this.controller != controller) {
            removeView(this.controller);
        }
        this.controller = controller;
        if (controller.getParent() != this) {
            if (controller.getParent() != null) {
                ((android.view.ViewGroup) controller.getParent()).removeView(controller);
            }
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        controller.setPlayer(this);
    }

    /**
     * Always false, as this stub has no full-screen mode, unlike the library, which reports the
     * player's real state.
     */
    public boolean isFullScreen() {
        return false;
    }

    void start() {
        if (url != null) {
            VideoPlayerManager.instance().setCurrentPlayer(this);
            playing = true;
        }
    }

    void stop() {
        playing = false;
    }
}
