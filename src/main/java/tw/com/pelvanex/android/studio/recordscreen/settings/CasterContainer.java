/*
 * Builds a camera overlay: a CameraPreview filling a RelativeLayout inflated from
 * recordscreen_camera, with a close ImageView pinned to the top right. Callers take that layout
 * from getContanerView and place it themselves. A Handler routed to CasterMessageCallback fades
 * the close button; showExit posts a show and a delayed hide, and ExitClickListener cancels both
 * after broadcasting camera-off. PreDrawMeasureListener copies the layout's measured size into
 * imgViewWidth and imgViewHeight, and setCameraEnabled opens or releases the camera while
 * re-adding or removing the child views.
 */
package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tw.com.pelvanex.android.R;

public class CasterContainer extends View {
    String tag;
    Context context;
    private LayoutInflater inflater;
    RelativeLayout containerView;
    private View rootView;
    private CameraPreview preview;
    ImageView exitView;
    Intent exitIntent;
    int imgViewWidth;
    int imgViewHeight;
    private boolean cameraOn;
    private int hideDelay;
    /**
     * Message codes that CasterMessageCallback matches as 1 for show and 2 for hide, so the two
     * sets of values must stay equal.
     */
    final int showWhat = 1,hideWhat = 2;

    /**
     * The Handler gets no Looper argument, so it binds to the thread that builds the container,
     * and that thread must have a Looper.
     */
    private Handler  handler = new Handler(new CasterMessageCallback(this));

    public CasterContainer(Context context1)
    {
        super(context1);
        tag = "RecordScreenCameraView";
        context = null;
        inflater = null;
        containerView = null;
        rootView = null;
        preview = null;
        exitView = null;
        exitIntent = null;
        imgViewWidth = 0;
        imgViewHeight = 0;
        cameraOn = false;
        // Milliseconds from showExit until the queued hide message fades the close button out.
        hideDelay = 3000;
        context = context1;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
    }

    private void initViews()
    {
        preview = new CameraPreview(context);
        rootView = inflater.inflate(R.layout.recordscreen_camera, null);
        containerView = (RelativeLayout)rootView.findViewById(R.id.rs_camera_container);
        exitView = new ImageView(context);
        exitView.setBackground(context.getResources().getDrawable(R.drawable.bt_camera_close_h));
        exitView.setOnClickListener(new ExitClickListener(this));
        addViews();
        containerView.getViewTreeObserver().addOnPreDrawListener(new PreDrawMeasureListener(this));
    }

    /**
     * Removes queued messages with this code without posting a new one, as when a pending hide is
     * cancelled.
     */
    final void cancelMessage(int what)
    {
        if(handler.hasMessages(what))
            handler.removeMessages(what);
    }

    /**
     * Removing older messages first keeps at most one message with this code in the queue.
     */
    private void postMessage(int what)
    {
        if(handler.hasMessages(what))
            handler.removeMessages(what);
        handler.sendEmptyMessage(what);
    }

    private void addViews()
    {
        android.widget.RelativeLayout.LayoutParams previewParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        android.widget.RelativeLayout.LayoutParams exitParams = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        exitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        exitParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        containerView.addView(preview, previewParams);
        containerView.addView(exitView, exitParams);
    }

    public void handleConfigurationChange(int orientation)
    {
        preview.handleConfigurationChange(orientation);
    }

    public void pause()
    {
        if(preview != null)
            preview.pause();
    }

    public void showExit()
    {
        postMessage(showWhat);
        // Earlier hides are not removed, so with several calls the button hides 3000 ms after the
        // first of them.
        handler.sendEmptyMessageDelayed(hideWhat, hideDelay);
    }

    /**
     * Enabling asks the preview for the camera and restores the child views if they were removed.
     * Disabling releases the camera and empties the layout. The preview is returned in both cases.
     */
    public CameraPreview setCameraEnabled(boolean enabled)
    {
        if(enabled)
        {
            preview.getCamera();
            // addView throws when the preview already has a parent, so the views are added again
            // only after a disable removed them.
            if(preview.getParent() == null)
                addViews();
            cameraOn = enabled;
        } else
            if(!enabled)
            {
                preview.releaseCamera();
                containerView.removeAllViews();
                cameraOn = enabled;
            }
        return preview;
    }

    public int getImgViewHeight()
    {
        return imgViewHeight;
    }

    public int getImgViewWidth()
    {
        return imgViewWidth;
    }

    public ImageView getExitView()
    {
        return exitView;
    }

    public RelativeLayout getContanerView()
    {
        return containerView;
    }

}
