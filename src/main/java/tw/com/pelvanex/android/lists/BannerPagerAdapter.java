package tw.com.pelvanex.android.lists;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Label;

/**
 * This adapter fakes a looping banner. The pager sees MAX_COUNT pages, and each page shows
 * items[position % real size].
 */
public class BannerPagerAdapter extends PagerAdapter {
    private static final String TAG = "BannerPagerAdapter";
    // 노출 최대 아이템 수
    public static final int MAX_COUNT = 5000;
    private ArrayList items;

    Context context;

    private LayoutInflater inflater;

    public BannerPagerAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        inflater = ((Activity) this.context).getLayoutInflater();
    }

    @Override
    public int getCount() {
        // With 5000 pages and 3 banners, page 4999 shows banner 4999 % 3 = 1. The count stays the
        // same even when the list is empty.
        return MAX_COUNT;
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // instantiateItem returns the inflated view itself as the key, so identity is enough here.
        return v == obj;
    }

    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList items) {
        // The pager is not told about the change. Callers must call notifyDataSetChanged to
        // refresh views that already exist.
        this.items = items;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // 실제 뷰페이저 아이템들의 개수가 0 이하일 경우 인스턴스화 하지 않음.
        if (getItemCount() <= 0) return null;

        // 해당 position 의 아이템 index 값 가져옴.
        final int index = position % getItemCount();
        View view = null;

        view = inflater.inflate(R.layout.item_banner, null);

        BannerViewHolder holder = new BannerViewHolder(view);

        // The list is a raw list. Every element must be a Label, or this cast fails.
        Label label = (Label) items.get(index);

        // A non-empty backgroundColor must be a color that Color.parseColor accepts, or it throws
        // IllegalArgumentException. Black is used when none is given.
        if (!TextUtils.isEmpty(label.backgroundColor))
            holder.image.setBackgroundColor(Color.parseColor(label.backgroundColor));
        else
            holder.image.setBackgroundColor(Color.BLACK);

        Glide.with(context).load(label.imageUrl).into(holder.image);
        holder.image.setOnClickListener(new ActionClickListener(this, label));

        ((ViewPager) container).addView(view);

        return view;
    }

    // 재사용 가능하도록 아이템 View 를 삭제한다.
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        ((ViewPager) container).removeView((View) obj);
        // 전달받은 (View) obj 를 ViewPager 에서 제거
    }

    @Override
    public Parcelable saveState() {
        // Page state is never saved, so on restore the pager rebuilds pages from the adapter.
        return null;
    }

    private final class BannerViewHolder {
        private ImageView image;

        private BannerViewHolder(View base) {
            image = (ImageView) base.findViewById(R.id.image_banner);
        }
    }
}
