/*
 * Starts broadcast-related requests on background threads and hands their outcomes to caller
 * callbacks. Each request method logs, stores its callback in the field for that request type, and
 * starts a new Thread running a task that receives this controller. mCastHandler reads those
 * callback fields when a message with one of the WHAT_ codes is handled, so the fields are the
 * state shared between the request side and the result side. A second request of the same type
 * overwrites the stored callback, and every message of that type handled afterwards goes to the
 * newer callback.
 */
package tw.com.pelvanex.android.studio.recordscreen.popup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import kr.co.elnerix.core.util.Logger;
import tw.com.pelvanex.android.R;
import tw.com.pelvanex.android.c.Message2;

public class BroadcastApiController {

    /**
     * Each exception code is its completion code plus 10, for example WHAT_TITLE_COMPLETE 3 and
     * WHAT_TITLE_EXCEPTION 13; BroadcastApiHandler switches on these values.
     */
    public static final int WHAT_BROADCASTINFO_COMPLETE = 0;
    public static final int WHAT_CATEGORYINFO_COMPLETE = 1;
    public static final int WHAT_SETTING_COMPLETE = 2;
    public static final int WHAT_TITLE_COMPLETE = 3;
    public static final int WHAT_HIDDEN_COMPLETE = 4;
    public static final int WHAT_CATEGORY_COMPLETE = 5;
    public static final int WHAT_BROADCASTINFO_EXCEPTION = 10;
    public static final int WHAT_CATEGORYINFO_EXCEPTION = 11;
    public static final int WHAT_SETTING_EXCEPTION = 12;
    public static final int WHAT_TITLE_EXCEPTION = 13;
    public static final int WHAT_HIDDEN_EXCEPTION = 14;
    public static final int WHAT_CATEGORY_EXCEPTION = 15;

    public static final int MODE_DEFAULT = 3;
    public static final int MODE_ALT = 4;

    String tag = "BcApiController";
    Context context = null;
    private ProgressDialog progressDialog = null;

    BroadcastInfoCallback broadcastInfoCallback = null;
    CategoryCallback categoryCallback = null;
    SettingCallback settingCallback = null;
    /**
     * The title, hidden and category-change requests each have their own SettingCallback field, so
     * requests of different types do not share a callback.
     */
    SettingCallback titleCallback = null;
    SettingCallback hiddenCallback = null;
    SettingCallback categoryChangeCallback = null;
    ArrayList categories = null;

    /**
     * Created with the no-argument Handler constructor, so handleMessage runs on the Looper of the
     * thread that constructs this controller, and that thread must have a Looper.
     */
    protected Handler mCastHandler = new BroadcastApiHandler(this);

    public BroadcastApiController(Context context) {
        this.context = context;
    }

    /**
     * The context argument goes only to the task; the constructor's context stays in the context
     * field, which the handler uses for the device id.
     */
    public void requestChangeCategory(Context context, SettingCallback changeCategoryCallback, String categoryNo) {

        Logger.warning(tag, "[requestChangeBroadcastCategoryInfo] title : " + categoryNo);

        /* 콜백을 등록 */
        this.categoryChangeCallback = changeCategoryCallback;

        /* start handling */
        new Thread(new RequestCategoryChangeTask(this, context, categoryNo)).start();
    }

    public void requestChangeTitle(Context context, SettingCallback changeTitleCallback, String title) {

        Logger.warning(tag, "[requestChangeBroadcastTitleInfo] title : " + title);

        /* 콜백을 등록 */
        this.titleCallback = changeTitleCallback;

        /* start handling */
        new Thread(new RequestTitleChangeTask(this, context, title)).start();
    }

    public void requestHiddenChange(Context context, SettingCallback hideInfoCallback, boolean isShow) {

        Logger.warning(tag, "[requestBroadcastHiddenInfo] isShow : " + isShow);

        /* 콜백을 등록 */
        this.hiddenCallback = hideInfoCallback;

        /* start handling */
        new Thread(new RequestHideInfoTask(this, context, isShow)).start();
    }

    public void requestBroadcastSetting(Context context, SettingCallback settingInfoCallback) {

        Logger.warning(tag, "[requestBroadCasterSetting]");

        /* 콜백을 등록 */
        this.settingCallback = settingInfoCallback;

        /* start handling */
        new Thread(new RequestBroadcasterSettingTask(this, context)).start();
    }

    public void requestBroadcastInfo(Context context, BroadcastInfoCallback broadcastInfoCallback) {

        Logger.warning(tag, "[requestBroadCasterInfo]");

        /* 콜백을 등록 */
        this.broadcastInfoCallback = broadcastInfoCallback;

        /* start handling */
        new Thread(new RequestBroadcasterInfoTask(this, context)).start();
    }

    public void requestCategories(Context context, CategoryCallback categoryInfoCallback) {

        Logger.warning(tag, "[requestCategoryInfo]");

        /* 콜백을 등록 */
        this.categoryCallback = categoryInfoCallback;

        // The list is created on the first call and reused after that; the task receives this
        // controller rather than the list.
        if (categories == null)
            categories = new ArrayList();

        /* start handling */
        new Thread(new LoadCategoryListTask(this)).start();
    }

    private void initProgressDialog() {

        Logger.warning(tag, "[initProgressDialog]");

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.broadcasting_is_preparing));
        progressDialog.setCancelable(false);
    }

    public interface CategoryCallback {
        void onBroadcastInfo(Message2 playerInfo);

        void onCategories(ArrayList categories);

        void onError(String result);
    }

    public interface SettingCallback {
        void onSuccess();

        void onError(String result);
    }

    public interface BroadcastInfoCallback {
        void onInfo(Message2 broadcastInfo);

        void onInfoWithStreamKey(Message2 broadcastInfo,String streamKey);

        void onError(String result);
    }
}
