/*
 * Forwards a tap on a row slot to the activity, using the StreamInfo2 that FeaturedAdapter stored
 * as the view's tag.
 */
package tw.com.pelvanex.android.featured;

import android.view.View;

import tw.com.pelvanex.android.c.StreamInfo2;

class FeaturedClickListener implements View.OnClickListener {
    final FeaturedAdapter adapter;
    FeaturedClickListener(FeaturedAdapter theAdapter) {
        this.adapter = theAdapter;
    }

        @Override
        public void onClick(View view) {
            final StreamInfo2 info = (StreamInfo2) view.getTag();

            this.adapter.activity.onItemSelected(info);
        }
    }
