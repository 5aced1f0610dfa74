/*
 * Fetches the featured list off the main thread. Moves the list's first entry into the activity's
 * currentItem and posts the rest to the activity's handler.
 */
package tw.com.pelvanex.android.featured;

import android.os.Message;

import java.util.ArrayList;

import tw.com.pelvanex.android.c.StreamInfo2;
import tw.com.pelvanex.android.net.ApiException;
import tw.com.pelvanex.android.net.ApiManager;

class FeaturedLoader implements Runnable {
    final FeaturedActivity activity;
    
    FeaturedLoader(FeaturedActivity theActivity) {
        this.activity = theActivity;
    }

        @Override
        public void run() {
            ArrayList items = null;
            try {
                items = ApiManager.getFeaturedList();
                // On a null or empty list, or on an ApiException, nothing is posted and the screen
                // keeps its previous content.
                if (items != null && items.size() > 0) {
                    activity.currentItem = (StreamInfo2) items.get(0);
                    // Removing the header entry here keeps it out of the row list.
                    items.remove(0);

                    Message msg = activity.handler.obtainMessage(FeaturedActivity.MSG_FEATURED_LOADED, items);
                    activity.handler.sendMessage(msg);
                }
            } catch (ApiException e) {
                e.printStackTrace();
            }
        }
    }
