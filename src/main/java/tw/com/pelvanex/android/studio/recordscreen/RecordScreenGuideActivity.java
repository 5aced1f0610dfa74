/*
 * Runs a three-step coach-mark guide over a dimmed window and then hands off to the caster screen.
 * showStep is the single place that draws a step: it hides all three images and shows the one
 * matching its argument. Any value past the last step instead records in ScreenRecordPrefs that
 * the guide was shown, starts ScreenRecordCasterUIActivity and finishes this activity. currentStep
 * holds the step to redraw when the configuration changes, so the third image can switch between
 * its portrait and landscape variants.
 */
package tw.com.pelvanex.android.studio.recordscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.co.elnerix.core.util.Logger;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.studio.recordscreen.prefs.ScreenRecordPrefs;

public class RecordScreenGuideActivity extends Activity {

    private String logTag = "RecordScreenGuideActivity";

    private ImageView firstStepImage = null;
    private ImageView secondStepImage = null;
    private ImageView thirdStepImage = null;

    private RelativeLayout guideContainer = null;

    /**
     * Step redrawn by onConfigurationChanged. No method of this class changes it; it is
     * package-private, so other classes in this package can read and set it.
     */
    int currentStep = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyDimWindow();
        setContentView(R.layout.recordscreen_guide_activity);
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.warning(logTag, "[onConfigurationChanged]" + newConfig.orientation);
        // Redrawing the same step lets step 2 reload its image for the new orientation. Steps 0
        // and 1 look the same in either orientation.
        showStep(currentStep);
    }

    /**
     * All three images are hidden first, so at most one is visible after the call. Only 0, 1 and 2
     * draw an image. Any other value, for example 3 or -1, ends the guide: it saves the shown flag
     * and launches the caster.
     */
    final void showStep(int step){
        firstStepImage.setVisibility(View.GONE);
        secondStepImage.setVisibility(View.GONE);
        thirdStepImage.setVisibility(View.GONE);

        if(step == 0){
            firstStepImage.setVisibility(View.VISIBLE);
        }else if(step == 1){
            secondStepImage.setVisibility(View.VISIBLE);
        }else if(step == 2){
            // Landscape picks the wide variant of the third image.
            if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                thirdStepImage.setImageResource(R.drawable.coachmark03_transverse);
            }
            else {
                thirdStepImage.setImageResource(R.drawable.coachmark03);
            }
            thirdStepImage.setVisibility(View.VISIBLE);
        }else{
            ScreenRecordPrefs.setGuideShow(this, true);
            launchCaster();
        }
    }

    /**
     * Replaces the window attributes with a fresh set that has only the dim-behind flag and an 85%
     * dim. It runs before setContentView in onCreate.
     */
    private void applyDimWindow(){
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.85f;
        getWindow().setAttributes(lp);
    }

    private void initView() {
        Logger.warning(logTag, "[initView]");

        guideContainer = (RelativeLayout)findViewById(R.id.rs_guide_container);
        guideContainer.setOnTouchListener(new RecordScreenGuideTouchListener(this));

        firstStepImage = (ImageView)findViewById(R.id.rs_guide_img_1);
        secondStepImage = (ImageView)findViewById(R.id.rs_guide_img_2);
        thirdStepImage = (ImageView)findViewById(R.id.rs_guide_img_3);

        // The guide always starts at the first image, whatever currentStep holds.
        showStep(0);
    }

    private void launchCaster(){
        Intent casterIntent = new Intent(this, ScreenRecordCasterUIActivity.class);
        casterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(casterIntent);
        // finish removes the guide from the back stack after the caster starts.
        finish();
    }
}
