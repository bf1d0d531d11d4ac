// Stand-in for the outside library ImageViewer (the loader type indi.liyi.viewer.ImageLoader): how ImageViewer
// gets a picture into one page. The app supplies its own (utils.PhotoLoader), e.g. loading a URL with Glide.
package indi.liyi.viewer;

import android.widget.ImageView;

public interface ImageLoader {

    /** Shows src (an item of the list given to ImageViewer.imageData, e.g. an image URL) in imageView. */
    void displayImage(Object src, ImageView imageView);
}
