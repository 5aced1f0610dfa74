/*
 * Turns a click on a banner view into handling of the item's scheme. Each click builds a new
 * BannerSchemeCallback around this listener and passes the item's scheme string to a SchemeParser
 * bound to the adapter's context.
 */
package tw.com.pelvanex.android.lists;

import android.view.View;

import tw.com.pelvanex.android.custom.SchemeParser;
import tw.com.pelvanex.android.c.Label;

class ActionClickListener implements View.OnClickListener {
    final BannerPagerAdapter adapter;
    private final Label item;

    ActionClickListener(BannerPagerAdapter adapter, Label item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(final View view) {
        BannerSchemeCallback callback = new BannerSchemeCallback(this);
        SchemeParser schemeParser = new SchemeParser(this.adapter.context, callback);
        schemeParser.handleUrl(item.scheme);
    }
}
