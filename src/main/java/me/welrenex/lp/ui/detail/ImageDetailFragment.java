package me.welrenex.lp.ui.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.ui.PhotoView;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;

/**
 * {@link android.support.v4.app.Fragment} which displays an enlarged image.
 */
public class ImageDetailFragment extends Fragment {

    private String imageData;
    private PhotoView photoView;

    /**
     * Factory method to generate a new instance of the fragment given an image
     * URL.
     *
     * @param imageData The image URL to load
     * @return A new instance of ImageDetailFragment
     */
    public static ImageDetailFragment newInstance(String imageData) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("extra_image_data", imageData);
        // This key must match the one read when imageData is restored.
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // image pager view
        final View v = inflater.inflate(R.layout.fragment_image_detail, container, false);
        photoView = (PhotoView) v.findViewById(R.id.fragment_image_detail_pic);
        photoView.a(true, true);
        photoView.b(true);

        return v;
    }

    /**
     * Populate image using a url from extras, use the convenience factory method
     * {@link me.welrenex.lp.ui.detail.ImageDetailFragment#newInstance(String)} to create this fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imageData stays null when the fragment was created without an arguments bundle.
        imageData = getArguments() != null ? getArguments().getString("extra_image_data") : null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // photoView is assigned only when the layout is inflated, so this relies on inflation
        // having run first.
        WelreNex.loadImageFromPath(imageData, photoView);

        // The cast throws unless the value from getActivity() is null or implements View.OnClickListener.
        photoView.setOnClickListener((View.OnClickListener) getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against the case where no view was ever inflated. Clearing the drawable lets the
        // image be released with the view.
        if (photoView != null) {
            photoView.setImageDrawable(null);
        }
    }
}
