/*
 * Applies the loader's result on the activity's main thread: the header first, then the row list,
 * then an adapter refresh.
 */
package tw.com.pelvanex.android.featured;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class FeaturedHandler extends Handler {
    final FeaturedActivity activity;
    
    FeaturedHandler(FeaturedActivity theActivity) {
        this.activity = theActivity;
    }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Only MSG_FEATURED_LOADED is handled; other message codes are ignored.
            switch (msg.what) {
            case FeaturedActivity.MSG_FEATURED_LOADED: // featured list loaded
                // bindHeaderItem also loads categoryNames before the adapter rebinds and clicks
                // become possible.
                activity.bindHeaderItem();
                // msg.obj is the fetched list with its first entry already removed.
                activity.populateRows((ArrayList) msg.obj);
                activity.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
