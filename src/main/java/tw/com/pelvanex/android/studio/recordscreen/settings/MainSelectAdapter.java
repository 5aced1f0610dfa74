package tw.com.pelvanex.android.studio.recordscreen.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tw.com.pelvanex.android.R;

/**
 * List adapter showing one string per row from an untyped list set by setItems.
 */
public class MainSelectAdapter extends BaseAdapter {

    protected Context context = null;
    /* 인플레이터 객체 */
    private LayoutInflater inflater = null;
    /* 뷰 항목 목록 */
    private ArrayList items = null;

    @Override
    public Object getItem(int arg0) {
        return getItemText(arg0);
    }

    // 생성자. LayoutInflater 객체를 생성해 놓는다.
    public MainSelectAdapter(Context paramContext) {

        context = paramContext;
        inflater = LayoutInflater.from(paramContext);

    }

    /**
     * 아이템 목록을 설정
     *
     * @param paramArrayList 뷰 항목 목록
     */
    public void setItems(ArrayList paramArrayList) {
        items = paramArrayList;
    }

    /**
     * 아이템 개수를 반환
     *
     * @return 아이템 개수
     */
    @Override
    public int getCount() {
        // A list that was never set counts as empty, so getView is not called before setItems.
        return items == null ? 0 : items.size();
    }

    /**
     * 아이템 문자열을 반환한다.
     *
     * @param paramInt 아이템 인덱스
     * @return 아이템 문자열
     */
    public String getItemText(int paramInt) {
        // Elements must be Strings; any other type throws ClassCastException, and a bad index
        // throws IndexOutOfBoundsException.
        return (String) items.get(paramInt);
    }

    /**
     * 아이템 식별값을 반환
     *
     * @param paramInt 아이템 인덱스
     * @return 아이템 식별값
     */
    @Override
    public long getItemId(int paramInt) {
        // The position doubles as the id, so ids are not stable if the list is replaced.
        return paramInt;
    }

    /**
     * 아이템 정보 표시를 위해 재정의
     *
     * @param paramInt        아이템 인덱스
     * @param paramView       뷰 객체
     * @param paramViewGroup  부모 뷰그룹 객체
     * @return 아이템 뷰 객체
     */
    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {

        /* 아이템 문자열 */
        String itemText = getItemText(paramInt);

        /* 뷰 홀더 참조변수 */
        ViewHolder viewHolder = null;

        /* 뷰가 미리 생성되지 않았으면 새로 생성 */
        if (paramView == null) {

            /* 인플레이터 통해 아이템 뷰 생성 */
            viewHolder = new ViewHolder();
            // Passing the parent with attach false keeps the layout parameters from the XML
            // without adding the row twice.
            paramView = this.inflater.inflate(R.layout.recordscreen_adapter_main_select, paramViewGroup, false);

            /* 아이템 뷰 아이디 참조 */
            viewHolder.container = (LinearLayout) paramView.findViewById(R.id.adapter_main_select_container);
            viewHolder.title = (TextView) paramView.findViewById(R.id.adapter_main_select_title);

            /* 태그 설정 */
            paramView.setTag(viewHolder);

            /* 뷰가 이미 생성되었으면 태그에서 뷰 홀더를 가져온다 */
        } else {
            // Recycled rows always carry the holder set when they were inflated, since only this
            // method creates them.
            viewHolder = (ViewHolder) paramView.getTag();
        }

        /* 뷰 항목에 정보 설정 */
        viewHolder.title.setText(itemText);

        return paramView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    public class ViewHolder {

        /* 아이템 뷰 컨테이너 */
        LinearLayout container = null;
        /* 제목 텍스트뷰 */
        TextView title = null;
    }

}
