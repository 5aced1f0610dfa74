/*
 * Shows a list of ExtendedStreamInfo videos passed in through the intent, titled by a category
 * name or a logo, and opens the chosen video in VODPlayerActivity. createContentView inflates the
 * layout and sets the list, count text and image loader that refreshContent later fills, so it
 * must run before refreshContent.
 */
package tw.com.pelvanex.android.lists;

import android.content.Intent;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.pelvanex.android.BaseActivity;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.ExtendedStreamInfo;
import tw.com.pelvanex.android.player.VODPlayerActivity;
import tw.com.pelvanex.android.utils.AsyncImageLoader;

public class VideoElementActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    // Views
    private TextView toolbarTitle = null;
    private TextView countText = null;
    private ListView listView = null;

    private SmallListAdapter2 adapter = null;

    private AsyncImageLoader imageLoader = null;

    @Override
    protected View createContentView() {
        LinearLayout contentView = (LinearLayout) inflater.inflate(R.layout.video_element, null);


        listView = (ListView) contentView.findViewById(R.id.list_video_element);
        countText = (TextView) contentView.findViewById(R.id.list_bar_title);

        imageLoader = new AsyncImageLoader(this);

        return contentView;
    }

    @Override
    protected void refreshContent() {
        toolbarTitle = (TextView) findViewById(R.id.base_toolbar_title);

        // Hides the inherited menu button and the toolbar's right button, leaving only the title.
        menuButton.setVisibility(View.GONE);

        ImageView rightButton = (ImageView) findViewById(R.id.base_toolbar_rightbutton);
        rightButton.setVisibility(View.GONE);

        Intent intent = this.getIntent();

        String categoryName = intent.getStringExtra("EXTRA_CATEGORY_NAME");

        // Without a category name the title is a single space, whose one character is covered by
        // an image span of the list logo.
        if (TextUtils.isEmpty(categoryName)) {
            toolbarTitle.setText(" ");
            Spannable span = (Spannable) toolbarTitle.getText();
            span.setSpan(new ImageSpan(this, R.drawable.logo_list), 0,
                    span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            toolbarTitle.setText(categoryName);
        }

        // The list comes from the EXTRA_VIDEO_ELEMENT extra, and its size fills the count summary
        // above the list.
        ArrayList<ExtendedStreamInfo> array = (ArrayList<ExtendedStreamInfo>) intent.getSerializableExtra("EXTRA_VIDEO_ELEMENT");

        countText.setText(getString(R.string.video_element_count_summary, String.valueOf(array.size())));

        adapter = new SmallListAdapter2(this, array, imageLoader);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position maps directly to an adapter item with no offset. Item fields become player
        // extras: url as EXTRA_BJ_ID, thumbnail as the nickname, viewers as EXTRA_VIDEO_COUNT,
        // title, and sourceName as EXTRA_VIDEO_ELEMENT.
        ExtendedStreamInfo streamInfo = (ExtendedStreamInfo) adapter.getItemAt(position);

        Intent intent = new Intent(this, VODPlayerActivity.class);
        intent.putExtra("EXTRA_BJ_ID", streamInfo.url);
        intent.putExtra("EXTRA_BJ_NICKNAME", streamInfo.thumbnail);
        intent.putExtra("EXTRA_VIDEO_COUNT", streamInfo.viewers);
        intent.putExtra("EXTRA_VIDEO_TITLE", streamInfo.title);
        intent.putExtra("EXTRA_VIDEO_ELEMENT", streamInfo.sourceName);
        startActivity(intent);
    }

}
