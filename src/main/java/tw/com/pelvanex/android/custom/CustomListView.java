package tw.com.pelvanex.android.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 공용으로 사용되는 Custom ListView
 * <p>
 * offsetTopAndBottom의 값을 항상 0으로 고정한다
 * </p>
 */
public class CustomListView extends ListView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Every vertical offset request is replaced with 0, so the list is never shifted by this call.
	 */
	@Override
	public void offsetTopAndBottom(int offset) {
		// 전달된 값과 관계없이 0으로 고정한다
		super.offsetTopAndBottom(0);
	}

}
