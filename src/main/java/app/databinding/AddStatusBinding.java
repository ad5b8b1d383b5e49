/*
 * View binding for the add-status layout. inflate builds the view tree and hands it to bind, which
 * looks up each child by id and keeps typed references. Callers read the public fields instead of
 * calling findViewById. getRoot returns the LinearLayout that bind assumes is the layout's root. A
 * layout missing any of the six ids fails when bind runs, not when a view is first used.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.priletia.status.R;

/**
 * The views of fragment_add_status (AddStatusFragment).
 */
public final class AddStatusBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView imageView;
    public final Button btnPick;
    public final EditText txtCaption;
    public final ImageView imgSaveIcon;
    public final Button btnUpload;
    public final ProgressBar progressBar;

    private AddStatusBinding(LinearLayout rootView, ImageView imageView, Button btnPick, EditText txtCaption, ImageView imgSaveIcon, Button btnUpload, ProgressBar progressBar) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.btnPick = btnPick;
        this.txtCaption = txtCaption;
        this.imgSaveIcon = imgSaveIcon;
        this.btnUpload = btnUpload;
        this.progressBar = progressBar;
    }

    public static AddStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the view afterwards still takes layout params from
        // parent but lets the caller decide on attachment. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_add_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Names the first missing view when the layout lacks one. */
    public static AddStatusBinding bind(View root) {
        // The order of ids must match the casts below: index 0 is imageView and index 5 is
        // progressBar.
        int[] ids = {R.id.imageView, R.id.btnPick, R.id.txtCaption, R.id.imgSaveIcon, R.id.btnUpload, R.id.progressBar};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(ids[i])));
            }
        }
        // The casts assume the root is a LinearLayout and each id has the type it is cast to; a
        // mismatch throws ClassCastException.
        return new AddStatusBinding((LinearLayout) root, (ImageView) views[0], (Button) views[1], (EditText) views[2], (ImageView) views[3], (Button) views[4], (ProgressBar) views[5]);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
