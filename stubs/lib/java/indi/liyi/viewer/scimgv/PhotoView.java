// Stand-in for the outside library ImageViewer (class indi.liyi.viewer.scimgv.PhotoView): the ImageView that
// shows one photo, used in layout files and for each page of ImageViewer. The app calls only ImageView's own
// members on it (setImageBitmap, setOnClickListener), so it adds nothing to ImageView.
package indi.liyi.viewer.scimgv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
