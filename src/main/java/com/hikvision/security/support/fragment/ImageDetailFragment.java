/*
 * Shows one image full screen with pinch zoom. newInstance stores the image string as the "url"
 * argument, onCreate reads it back, onCreateView builds the zoomable view and the progress bar,
 * and onActivityCreated loads the image into them. Strings starting with "http" are fetched by the
 * image loader with progress and error feedback; anything else is treated as base64 image data.
 * Tapping the photo finishes the host activity.
 */
package com.hikvision.security.support.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.common.task.EmailValidator;
import com.hikvision.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment {
	private String imageUrl;
	private ImageView imageView;
	private PhotoViewAttacher photoViewAttacher;
	private ProgressBar progressBar;

	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        /* This code for the remote images */
        if (imageUrl.startsWith("http")) {
            ImageLoader.getInstance().displayImage(imageUrl, imageView, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    progressBar.setVisibility(View.GONE);
                    // The attacher is refreshed once the bitmap arrives, so zoom and bounds are
                    // computed for the loaded image rather than the empty view.
                    photoViewAttacher.update();
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    // Each loader failure type maps to its own string resource for the toast.
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = EmailValidator.getString(R.string.image_load_error);
                            break;
                        case DECODING_ERROR:
                            message = EmailValidator.getString(R.string.image_show_error);
                            break;
                        case NETWORK_DENIED:
                            message = EmailValidator.getString(R.string.load_network_error);
                            break;
                        case OUT_OF_MEMORY:
                            message = EmailValidator.getString(R.string.image_toolarge_error);
                            break;
                        case UNKNOWN:
                            message = EmailValidator.getString(R.string.load_unkonw_error);
                            break;
                    }
                    // A screen already left has no activity to show the message in.
                    if (getActivity() != null) {
                        Toast.makeText(ImageDetailFragment.this.getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                    // The progress bar is hidden on failure too, so it never spins after a load
                    // ends.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingStarted(String imageUrl, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }

        /*This code is for images of base64 bitmap encode */
        else {
            // Keeps only the text after the first comma, dropping a data-URI header:
            // "data:image/png;base64,AAAA" becomes "AAAA". With no comma, indexOf gives -1, so
            // dataStart is 0 and the whole string is kept.
            int dataStart = imageUrl.indexOf(",") + 1;
            imageUrl = imageUrl.substring(dataStart, imageUrl.length());
            ImageLoaderUtils.displayBase64Image(getActivity(), imageUrl, imageView, R.drawable.hik_logo);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate so the value is set before onActivityCreated uses it.
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.image);
		// The attacher wraps the ImageView found just above; a tap anywhere on the photo closes
		// the host activity.
		photoViewAttacher = new PhotoViewAttacher(imageView);
		photoViewAttacher
				.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

					@Override
					public void onPhotoTap(View view, float x, float y) {
						getActivity().finish();
					}
				});

		progressBar = (ProgressBar) v.findViewById(R.id.loading);

		return v;
	}
}
