// Stand-in for the outside library ImageViewer (class indi.liyi.viewer.ImageViewer): a full-screen viewer placed
// in a layout (hidden until used). watch(index) shows the pictures given by imageData, one page each, swiped
// sideways, starting at index, with "n/total" below; each page is filled by the ImageLoader set with
// imageLoader. It opens by growing out of the tapped thumbnail, found in the ViewGroup given to bindViewGroup.
// A tap on a picture, or Back passed to onKeyDown, closes it. Place it last in a FrameLayout/RelativeLayout,
// matching the parent, so that it covers the screen.
package indi.liyi.viewer;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import indi.liyi.viewer.scimgv.PhotoView;

public class ImageViewer extends FrameLayout {

    private final ViewPager pager;
    private final TextView indexText;

    private ImageLoader imageLoader;
    private boolean overlayStatusBar;
    private List<?> imageData;
    private ViewGroup viewGroup;

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // Touches on the open viewer must not reach the screen below it.
        setClickable(true);
        setVisibility(GONE);

        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });

        indexText = new TextView(context);
        indexText.setTextColor(Color.WHITE);
        indexText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams indexParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        addView(indexText, indexParams);
    }

    public ImageViewer imageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** true: while open, the viewer hides the status bar and covers its place too. */
    public ImageViewer overlayStatusBar(boolean overlayStatusBar) {
        this.overlayStatusBar = overlayStatusBar;
        return this;
    }

    /** The pictures to show, in order; each item is handed to the ImageLoader as it is. */
    public ImageViewer imageData(List<?> imageData) {
        this.imageData = imageData;
        return this;
    }

    /** The ViewGroup holding the thumbnails of imageData (item i at position i, or one picture). */
    public ImageViewer bindViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
        return this;
    }

    /** Opens the viewer at picture index; nothing happens without pictures. */
    public void watch(int index) {
        if (imageData == null || imageData.isEmpty()) {
            return;
        }
        int position = Math.max(0, Math.min(index, imageData.size() - 1));
        pager.setAdapter(new PhotoAdapter(new ArrayList<Object>(imageData)));
        pager.setCurrentItem(position, false);
        showIndex(position);
        if (overlayStatusBar) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN);
        }
        setVisibility(VISIBLE);
        growFrom(thumbnail(position));
    }

    /** Back closes an open viewer and counts as handled (true); anything else is left to the caller (false). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getVisibility() == VISIBLE) {
            close();
            return true;
        }
        return false;
    }

    private void close() {
        resetPlace();
        setVisibility(GONE);
        if (overlayStatusBar) {
            setSystemUiVisibility(SYSTEM_UI_FLAG_VISIBLE);
        }
        pager.setAdapter(null);
    }

    private void resetPlace() {
        animate().cancel();
        setTranslationX(0);
        setTranslationY(0);
        setScaleX(1);
        setScaleY(1);
    }

    private void showIndex(int position) {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        indexText.setText(count > 1 ? (position + 1) + "/" + count : "");
    }

    private View thumbnail(int position) {
        if (viewGroup instanceof RecyclerView && ((RecyclerView) viewGroup).getLayoutManager() != null) {
            return ((RecyclerView) viewGroup).getLayoutManager().findViewByPosition(position);
        }
        return viewGroup;
    }

    /** Starts the viewer at the thumbnail's place and size and grows it to its own. */
    private void growFrom(View thumb) {
        resetPlace();
        // Before its first layout the viewer takes its parent's place, which it matches.
        View frame = getWidth() > 0 || !(getParent() instanceof View) ? this : (View) getParent();
        if (thumb == null || !thumb.isShown() || frame.getWidth() == 0 || frame.getHeight() == 0) {
            return;
        }
        int[] thumbAt = new int[2];
        int[] frameAt = new int[2];
        thumb.getLocationOnScreen(thumbAt);
        frame.getLocationOnScreen(frameAt);
        setPivotX(0);
        setPivotY(0);
        setTranslationX(thumbAt[0] - frameAt[0]);
        setTranslationY(thumbAt[1] - frameAt[1]);
        setScaleX(thumb.getWidth() / (float) frame.getWidth());
        setScaleY(thumb.getHeight() / (float) frame.getHeight());
        animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(200).start();
    }

    private class PhotoAdapter extends PagerAdapter {
        private final List<Object> items;

        PhotoAdapter(List<Object> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView photo = new PhotoView(container.getContext());
            photo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            container.addView(photo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(items.get(position), photo);
            }
            return photo;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
