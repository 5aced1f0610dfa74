/*
 * Shows a short toast saying an administrator forced a category change; as a Runnable, it can be
 * posted to the UI thread.
 */
package tw.com.pelvanex.android.studio;

import android.widget.Toast;

import tw.com.pelvanex.android.R;

class CategoryForcedToast implements Runnable{
    final StudioActivity activity;
    CategoryForcedToast(StudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.notify_category_force_changed_by_admin,
                Toast.LENGTH_SHORT).show();

    }
}
