/*
 * Base screen that puts each subclass's toolbar and content inside a host view and slides that
 * host to the right to reveal a side menu with account items and a category list. onCreate
 * inflates the shared frame, asks the subclass for createToolbar and createContentView, builds the
 * menu and starts loading categories. The first openMenu after creation or hideMenu sizes and
 * fills the menu; closeMenu slides the host back. Items that need a login store a pending action
 * code, show the sign-in dialog, and replay that action from the dialog callbacks through
 * resumePendingAction.
 */
package tw.com.pelvanex.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.elnerix.core.util.PreferenceHelper;
import tw.com.pelvanex.android.custom.AllCategory;
import tw.com.pelvanex.android.custom.SideMenuItem;
import tw.com.pelvanex.android.custom.SignDialog;
import tw.com.pelvanex.android.custom.SignInDialog;
import tw.com.pelvanex.android.following.FollowingActivity;
import tw.com.pelvanex.android.lists.BjRankActivity;
import tw.com.pelvanex.android.lists.BroadListActivity;
import tw.com.pelvanex.android.lists.SearchActivity;
import tw.com.pelvanex.android.c.Category;
import tw.com.pelvanex.android.c.ChannelEvent;
import tw.com.pelvanex.android.notice.NoticeActivity;
import tw.com.pelvanex.android.page.MyPageActivity;
import tw.com.pelvanex.android.setting.SettingAccountInfoActivity;
import tw.com.pelvanex.android.setting.SettingActivity;
import tw.com.pelvanex.android.setting.SettingItemActivity;
import tw.com.pelvanex.android.star.StarGiftActivity;
import tw.com.pelvanex.android.studio.recordscreen.RecordScreenSelectCameraActivity;
import tw.com.pelvanex.android.utils.DeviceUtils;

/**
 * Base view page class
 */
public abstract class BaseActivity extends RootActivity implements View.OnClickListener, View.OnTouchListener, SignDialog.SignDialogListener {

    /***************************************************************************
     ****************************	 Constants
     ***************************************************************************/

    private final String TAG = "BaseActivity";

    /// Menu statuses
    static final int MENU_CLOSED = 0, MENU_OPEN = 1, MENU_ANIMATING = 2;
    /// Menu item pending actions
    private static final int ACTION_NONE = 0, ACTION_FOLLOWING = 1, ACTION_INFO = 2, ACTION_GIFT = 3;

    /// Content view states
    protected static final int STATE_OPENING = 0, STATE_OPEN = 1;
    /// Session time out
    protected static final long SESSION_TIMEOUT_MS = 300000L;

    /***************************************************************************
     ****************************	 Fields
     ***************************************************************************/

    /// Layout inflater
    protected LayoutInflater inflater = null;

    /// Layouts
    protected FrameLayout rootLayout = null;
    /**
     * menuLayout is the inflated side menu, inserted into rootLayout beneath host; mainMenu is the
     * panel inside it that showMainMenu makes visible.
     */
    protected LinearLayout menuLayout = null, mainMenu = null;
    protected ExpandableListView categoryList = null;
    /**
     * Created by the first refreshCategoryList and reused afterwards; until then it is null, which
     * is why closeMenu checks it.
     */
    protected SideMenuAdapter categoryAdapter = null;
    protected LinearLayout host = null;
    protected FrameLayout contentLayout = null;
    /**
     * Full-size view laid over the content only while the menu is open, so touches on the content
     * reach onTouch and close the menu instead of reaching the content.
     */
    protected View overlay = null;
    protected LinearLayout toolbar = null;
    protected ImageView menuButton = null;
    protected ImageView profileIcon = null;
    protected TextView usernameText = null;

    /// Member view for toggle
    private LinearLayout signedLayout = null, notSignedLayout = null;
    private Button signInButton = null;

    /// General flags
    protected boolean isTablet = false;
    /**
     * Screen density, set in onCreate and used only to turn the tablet menu width from dp into
     * pixels.
     */
    private float density = -1;
    /**
     * A menuState of -1 means the menu has not been prepared since creation or since hideMenu, and
     * openMenu then runs its first-time setup. A menuWidth of -1 means not measured yet;
     * getMenuWidth fills it in once and caches it.
     */
    protected int menuState = -1, menuWidth = -1;
    /**
     * When set, its children follow the fixed All entry in the category list; when null, the list
     * holds only All.
     */
    protected Category menuData = null;

    /// Sidemenu buttons
    protected SideMenuItem followingItem = null, infoItem = null, settingItem = null;
    /**
     * Shown only while a user is logged in, as set by updateLoginView.
     */
    SideMenuItem signOutItem = null;
    protected SideMenuItem bestBjItem = null, bjRankingItem = null;

    /// Handler
    Handler profileHandler = null;

    /// Pending action holder
    private int pendingAction = -1;

    /// Content view state
    private int contentState = STATE_OPENING;

    /***************************************************************************
     ****************************	 Functions
     ***************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, since they search the
        // phone_base_layout views.
        super.onCreate(savedInstanceState);

        isTablet = DeviceUtils.isTablet(this);
        density = getResources().getDisplayMetrics().density;

        inflater = getLayoutInflater();
        setContentView(R.layout.phone_base_layout);

        /** Initialize layout */
        host = (LinearLayout)findViewById(R.id.base_host);
        // While the menu is open, the part of host still on screen acts like the overlay: onTouch
        // consumes the touch and closes the menu.
        host.setOnTouchListener(this);
        // The side menu is later inserted into this parent, behind host.
        rootLayout = (FrameLayout)host.getParent();

        /// Set toolbar
        toolbar = (LinearLayout)findViewById(R.id.base_toolbar);
        toolbar.removeAllViews();
        toolbar.addView(createToolbar());

        // The toolbar buttons are looked up only after the createToolbar view is attached. A
        // subclass toolbar may not contain them, hence the null checks.
        menuButton = (ImageView)findViewById(R.id.base_toolbar_menubutton);
        if (menuButton != null) {
            menuButton.setOnClickListener(this);
        }

        ImageView rightbutton = (ImageView)findViewById(R.id.base_toolbar_rightbutton);
        if (rightbutton != null) {
            rightbutton.setOnClickListener(this);
        }

        /// Set content
        contentLayout = (FrameLayout)findViewById(R.id.base_content);
        contentLayout.removeAllViews();
        // createContentView is called once per creation. Its view becomes the only child of
        // contentLayout until openMenu adds the overlay.
        contentLayout.addView(createContentView());

        // Built here but attached only in openMenu and removed in closeMenu.
        overlay = new View(this);
        ViewGroup.LayoutParams overlayLp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setLayoutParams(overlayLp);
        overlay.setOnTouchListener(this);

        // initMenu must come before initCategoryList, because it finds the categoryList view that
        // the click listeners are set on.
        initMenu();

        initCategoryList();

        loadCategories();

        // The handler is created on the thread running onCreate, so
        // BaseActivityHandler.handleMessage runs on that thread's looper.
        profileHandler = new BaseActivityHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // refreshContent runs on every resume, including the first.
        refreshContent();
        // Only later resumes (return from another screen) resume the content.
        if (contentState == STATE_OPEN) {
            resumeContent();
        }
        // Set only after the check, so the first resume after onCreate skips resumeContent.
        contentState = STATE_OPEN;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Create the sign-in dialog
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Id 1 builds the sign-in dialog with this activity as its listener, so its cancel, login
        // and signup callbacks come back to resumePendingAction. Any other id goes to
        // RootActivity.
        switch (id) {
            case 1:        // In case of Sign in
                return new SignInDialog(this, this);
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onError(Exception e) {
        super.onError(e);
        // The login section is visible only while the menu is open, so the login view is refreshed
        // only then.
        if (menuState == MENU_OPEN) {
            updateLoginView();
        }
    }

    /** Key event handler */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays true only when Back closes the menu; every other path takes the value returned by
        // the superclass.
        boolean isHandled = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // When the menu is visible, Back only closes it. Otherwise the case has no break
                // and falls through into default, so Back gets the normal handling.
                if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
                    closeMenu();
                    break;
                }

            default:
                isHandled = super.onKeyDown(keyCode, event);
                break;
        }

        return isHandled;
    }

    /** Touch event handler */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While open, every event from host or overlay is consumed. Only ACTION_DOWN closes the
        // menu, so one gesture triggers one close.
        if (menuState == MENU_OPEN) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                closeMenu();
            }

            return true;
        }

        // Let the event pass through
        return false;
    }

    /**
     * Initialize Sidemenu
     *
     */
    private void initMenu() {
        // Inflated without a parent and hidden until the first openMenu. Index 0 puts it below
        // host in drawing order, so sliding host to the right reveals it.
        menuLayout = (LinearLayout)inflater.inflate(R.layout.phone_base_menu, null);
        menuLayout.setVisibility(View.GONE);

        rootLayout.addView(menuLayout, 0);

        /// Prepare width of navigation drawer
        ViewTreeObserver observer = rootLayout.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new LayoutWidthListener(this));

        mainMenu = (LinearLayout)menuLayout.findViewById(R.id.main_menu);

        ((TextView)findViewById(R.id.edit_searchbox)).setOnClickListener(this);

        categoryList = (ExpandableListView)menuLayout.findViewById(R.id.category_list);

        LinearLayout sideMenuLayout = (LinearLayout)inflater.inflate(R.layout.side_menu, null);
        // The account items and the live title bar become the first and second list headers, so
        // they scroll with the categories. They are added here, before refreshCategoryList sets
        // the adapter.
        categoryList.addHeaderView(sideMenuLayout);

        LinearLayout headerLayout = (LinearLayout)inflater.inflate(R.layout.list_bar, null);
        headerLayout.setBackgroundResource(R.drawable.bg_bar_category);

        TextView titleText = (TextView)headerLayout.findViewById(R.id.list_bar_title);
        titleText.setTextColor(getResources().getColor(R.color.category_bar));
        titleText.setText(R.string.menu_live);

        categoryList.addHeaderView(headerLayout);

        notSignedLayout = (LinearLayout)findViewById(R.id.layout_not_signed_yet);

        signInButton = (Button)findViewById(R.id.btn_sign_in);
        signInButton.setOnClickListener(this);

        signedLayout = (LinearLayout)findViewById(R.id.layout_signed);
        signedLayout.setOnClickListener(this);

        profileIcon = (ImageView)findViewById(R.id.profile_icon);
        usernameText = (TextView)findViewById(R.id.my_username);

        followingItem = (SideMenuItem)findViewById(R.id.menu_following);
        followingItem.setOnClickListener(this);

        infoItem = (SideMenuItem)findViewById(R.id.menu_item_info);
        infoItem.setOnClickListener(this);

        settingItem = (SideMenuItem)findViewById(R.id.menu_setting);
        settingItem.setOnClickListener(this);

        signOutItem = (SideMenuItem)findViewById(R.id.menu_signout);
        signOutItem.setOnClickListener(this);

        bestBjItem = (SideMenuItem)findViewById(R.id.menu_best_bj);
        bestBjItem.setOnClickListener(this);

        bjRankingItem = (SideMenuItem)findViewById(R.id.menu_bj_ranking);
        bjRankingItem.setOnClickListener(this);
    }

    /**
     * Initialize the category list in the menu
     */
    private void initCategoryList() {
        // This locale string chooses which localized category name both listeners pass to
        // openCategory.
        String tabType = DeviceUtils.getLocale(getApplicationContext());

        categoryList.setOnGroupClickListener(new CategoryGroupClickListener(this, tabType));
        categoryList.setOnChildClickListener(new ChildClickListener(this, tabType));
    }

    /**
     * Click handler for the toolbar and side menu items
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.edit_searchbox: // In case of search press
                openSearch();
                break;
            case R.id.layout_signed:    // in case of user signed_in
                openAccountInfo();
                break;
            case R.id.btn_sign_in:      // in case of user not signed_in
                onSignInClick();
                break;
            case R.id.menu_following:   // in case of click favoritemember
                openFollowing();
                break;
            case R.id.menu_item_info:   // In case of sticker and items
                openSettingItem();
                break;
            case R.id.menu_best_bj:     // Best BJ list
                openBestBj();
                break;
            case R.id.menu_bj_ranking:  // BJ ranking
                openBjRanking();
                break;
            case R.id.menu_setting:     // In case of setting
                openSettings();
                break;
            case R.id.menu_signout:		// In case of sign out
                signOut();
                break;
            // Every state except MENU_OPEN opens the menu, including -1 (not prepared) and
            // MENU_ANIMATING.
            case R.id.base_toolbar_menubutton:
                if (menuState == MENU_OPEN) {
                    closeMenu();
                } else {
                    openMenu();
                }
                break;
            case R.id.base_toolbar_rightbutton:
                openRecordScreen();
                break;
        }
    }

    /**
     * Subclasses may override this. The default toolbar layout supplies the menu and right button
     * ids that onCreate wires up.
     */
    @SuppressLint("InflateParams")
    protected LinearLayout createToolbar() {
        return (LinearLayout)inflater.inflate(R.layout.toolbar, null);
    }

    /**
     * Uses measured widths, so it gives a meaningful value only after layout; the first result is
     * cached in menuWidth and returned from then on.
     */
    public int getMenuWidth() {
        if (menuWidth == -1) {
            if (!isTablet) {
                // On phones the menu leaves the menu button's width of host on screen; for
                // example, host 1080 px and button 144 px give 936 px.
                menuWidth = host.getMeasuredWidth() - menuButton.getMeasuredWidth();
            } else {
                // On tablets the width is 300 dp rounded to pixels; density 2.0 gives 600.5,
                // truncated to 600.
                menuWidth = (int)(300.0F * density + 0.5F);
            }
        }

        return menuWidth;
    }

    protected abstract View createContentView();

    /**
     * Moves host right by menuWidth through its left margin, then animates it from its old place
     * to the new one. The overlay blocks touches on the content meanwhile.
     */
    protected void openMenu() {
        // First-time setup: refreshes the login section, reloads categories, shows the menu at the
        // computed width and rebuilds the list. This also computes menuWidth, which the code below
        // reads directly.
        if (menuState == -1) {
            updateLoginView();
            loadCategories();

            menuLayout.setVisibility(View.VISIBLE);
            showMainMenu();

            ViewGroup.LayoutParams layoutParams = menuLayout.getLayoutParams();
            layoutParams.width = getMenuWidth();
            menuLayout.setLayoutParams(layoutParams);
            menuLayout.requestLayout();

            refreshCategoryList();
            // Setup leaves the state at MENU_CLOSED; it is not set to MENU_OPEN anywhere in this
            // method.
            menuState = MENU_CLOSED;
        }

        FrameLayout.LayoutParams hostLayoutParams = (FrameLayout.LayoutParams)host.getLayoutParams();
        hostLayoutParams.gravity = Gravity.LEFT;
        hostLayoutParams.width = rootLayout.getMeasuredWidth();

        // The distance host actually moves: with menuWidth 600 and a current margin of 0,
        // fromDelta is 600. If the menu is already open it is 0.
        float fromDelta = menuWidth - hostLayoutParams.leftMargin;
        hostLayoutParams.setMargins(menuWidth, 0, 0, 0);
        host.setLayoutParams(hostLayoutParams);

        TextView dummy = (TextView)menuLayout.findViewById(R.id.dummy);
        dummy.requestFocus();

        // The layout has already jumped to the new margin, so the animation starts at minus that
        // distance to draw host where it was and slides it to 0. It lasts 0.6 ms per pixel: 600 px
        // gives 360 ms.
        Animation animation = new TranslateAnimation(-fromDelta, 0, 0, 0);
        animation.setDuration((int)(0.6 * fromDelta));
        animation.setAnimationListener(new OpenMenuAnimationListener(this));
        host.startAnimation(animation);
        // Added last, on top of the content, so later touches there go to onTouch.
        contentLayout.addView(overlay);
    }

    /**
     * Show main sidemenu
     */
    @SuppressLint("NewApi")
    protected void showMainMenu() {
        mainMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Close main sidemenu
     */
    @SuppressLint("NewApi")
    protected void closeMenu() {
        // Mirrors openMenu: host goes back to full width with a zero margin at once, and the
        // animation draws it sliding left from its old offset.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)host.getLayoutParams();
        lp.gravity = Gravity.LEFT;
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;

        // The current margin is the distance to travel; a margin of 600 animates from +600 to 0
        // over 360 ms, and a margin of 0 gives a zero-length animation.
        float fromDelta = lp.leftMargin;
        lp.setMargins(0, 0, 0, 0);
        host.setLayoutParams(lp);

        Animation animation = new TranslateAnimation(fromDelta, 0, 0, 0);
        animation.setDuration((int)(0.6 * fromDelta));
        animation.setAnimationListener(new CloseMenuAnimationListener(this));
        host.startAnimation(animation);
        contentLayout.removeView(overlay);

        // The adapter exists only after the first refreshCategoryList.
        if (categoryAdapter != null) {
            categoryAdapter.clearSelection();
        }
    }

    /**
     * Hide the sidemenu layout and reset the menu state
     */
    protected void hideMenu() {
        // Resetting menuState to -1 makes the next openMenu repeat its first-time setup, including
        // the login refresh and category reload.
        if (menuLayout != null) {
            menuLayout.setVisibility(View.GONE);
            menuState = -1;
        }
    }

    /**
     *  Update login view
     */
    protected void updateLoginView() {
        // Logged in: updateProfile fills in the name and shows the signed-in layout, and the
        // sign-out item is shown. Logged out: the sign-in views return and sign-out is hidden.
        if (isLoggedIn()) {
            updateProfile();

            signOutItem.setVisibility(View.VISIBLE);
        } else {
            // updateProfile disables this button, so it is enabled again whenever the logged-out
            // view returns.
            signInButton.setEnabled(true);
            notSignedLayout.setVisibility(View.VISIBLE);
            signedLayout.setVisibility(View.GONE);

            signOutItem.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the sign-in button, then shows the nickname from preferences. If the nickname is
     * empty or missing, the stored user id is shown instead; for example, an empty nickname with
     * user id "abc" displays "abc".
     */
    void updateProfile() {
        if (signInButton != null) {
            signInButton.setEnabled(false);
        }

        /**
         * Set user profile in the menu when the user is signed in.
         *
         * If the user has a nickname, show the nickname.
         * Otherwise the user id is shown.
         */
        String nickname = PreferenceHelper.getString(this, getString(R.string.pref_key_nickname));

        if (TextUtils.isEmpty(nickname)) {
            nickname = PreferenceHelper.getString(this, getString(R.string.pref_key_user_id));
        }

        usernameText.setText(nickname);

        showSignedLayout();
    }

    /**
     * Load a Image
     */
    void loadProfileImage(String uri) {
        // Starts a new thread for each call; BaseActivityHandler calls this for message code 0.
        new Thread(new ProfileImageDownloader(this, uri)).start();
    }

    /**
     *  Load category data
     */
    private void loadCategories() {
        // Runs ConfigLoadTask on its own maximum-priority thread. It is called from onCreate and
        // again at each first-time menu setup.
        Thread thread = new Thread(new ConfigLoadTask(this));
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     *  Rebuild the category list in the side menu
     */
    protected void refreshCategoryList() {
        // This local list shadows the categoryList field, so the ExpandableListView below is
        // reached through this.categoryList.
        ArrayList<Category> categoryList = new ArrayList<>();

        // Category All
        Category tmpCategory = new AllCategory(getApplicationContext());

        // The All entry is always first; a menuData with three children gives four groups.
        categoryList.add(tmpCategory);
        if (menuData != null) {
            categoryList.addAll(menuData.children);
        }

        // The adapter is built once and bound to the list; later calls swap in the new items and
        // notify it.
        if (categoryAdapter == null) {
            categoryAdapter = new SideMenuAdapter(this, this.categoryList, categoryList);
            this.categoryList.setAdapter(categoryAdapter);

        } else {
            categoryAdapter.setItems(categoryList);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Show user information in the sidemenu when the user is signed in.
     */
    void showSignedLayout() {
        // Called from updateProfile and from BaseActivityHandler for message code 2.
        signedLayout.setVisibility(View.VISIBLE);
        notSignedLayout.setVisibility(View.GONE);
    }

    /**
     * Called at the start of every onResume.
     */
    protected abstract void refreshContent();

    /** Called on every resume after the first one. */
    protected void resumeContent() {
    }

    /*******************************************************************
     *****************					 *****************
     *****************	Side menu listeners	 *****************
     *****************					 *****************
     ******************************************************************/

    /// Screen Broadcast
    private void openRecordScreen() {
        // Tied to the toolbar right button; it closes the menu after starting the next screen.
        startActivity(new Intent(this, RecordScreenSelectCameraActivity.class));
        closeMenu();
    }

    /// Star gift
    protected void openStarGift() {
        // Logged out: asks for a login and queues ACTION_GIFT. Logged in: opens the gift screen
        // only if isSmsAuthed, otherwise shows dialog 300.
        if (!isLoggedIn()) { // If there is no ID sign_in
            showLoginDialog(ACTION_GIFT);

        } else if (isSmsAuthed()) { // If adult
            startActivity(new Intent(this, StarGiftActivity.class));
        } else { // If not adult
            showDialog(300);
        }
    }

    /// Search
    private void openSearch() {
        startActivity(new Intent(this, SearchActivity.class));
    }

    /// Click sign_in
    protected void onSignInClick() {
        // Passes -1, which matches no action code, so after the dialog resumePendingAction only
        // refreshes the login section.
        showLoginDialog(-1);
    }

    /**
     * Login before carrying out the action.
     *
     * @param action Action to carry out after login
     */
    private void showLoginDialog(int action) {
        // Stored before the dialog opens; resumePendingAction reads it when one of the dialog
        // callbacks fires.
        pendingAction = action;
        showDialog(1);
    }

    @SuppressWarnings("unused")    // Suppress the warning
    private void openMyPage() {
        Intent myPageIntent = new Intent(this, MyPageActivity.class);
        // The logged-in user's own id is passed as the page owner.
        myPageIntent.putExtra("EXTRA_BJ_ID", PreferenceHelper.getString(this, getString(R.string.pref_key_user_id)));
        startActivity(myPageIntent);
        closeMenu();
    }

    /// Check account information
    private void openAccountInfo() {
        startActivity(new Intent(this, SettingAccountInfoActivity.class));
        closeMenu();
    }

    /// Open category
    final void openCategory(String categoryNo, String name, int videoCount, int groupPosition, int childPosition) {
        // Clears the selected state of the following and setting items before leaving. Group
        // clicks pass -1 as childPosition.
        clearSideMenuSelection();

        Intent intent = new Intent(this, BroadListActivity.class);
        intent.putExtra("EXTRA_CATEGORY_NO", categoryNo);
        intent.putExtra("EXTRA_CATEGORY_NAME", name);
        intent.putExtra("EXTRA_VIDEO_COUNT", videoCount);
        intent.putExtra("EXTRA_CATEGORY_GROUP_POSITION", groupPosition);
        intent.putExtra("EXTRA_CATEGORY_CHILD_POSITION", childPosition);

        startActivity(intent);
        closeMenu();
    }

    /// Click favorite
    private void openFollowing() {
        // Logged-out users are sent to login with ACTION_FOLLOWING queued; otherwise the screen
        // opens and the menu closes.
        if (!isLoggedIn()) { // If there is no ID sign_in
            showLoginDialog(ACTION_FOLLOWING);

        } else {
            clearSideMenuSelection();

            Intent intent = new Intent(this, FollowingActivity.class);
            startActivity(intent);
            closeMenu();
        }
    }

    /// Click sticker and items
    private void openSettingItem() {
        // Needs both a login (else ACTION_INFO is queued) and isSmsAuthed (else dialog 300).
        if (!isLoggedIn()) {    // If there is no ID sign_in
            showLoginDialog(ACTION_INFO);

        } else if (isSmsAuthed()) {    // If adult
            clearSideMenuSelection();
            startActivity(new Intent(this, SettingItemActivity.class));
            closeMenu();

        } else { /// If not adult
            showDialog(300);
        }
    }

    /// Notice
    @SuppressWarnings("unused")    // Suppress the warning
    private void openNotice() {
        clearSideMenuSelection();

        Intent intent = new Intent(this, NoticeActivity.class);
        startActivity(intent);
        closeMenu();
    }

    /// Click setting
    private void openSettings() {
        clearSideMenuSelection();

        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
        closeMenu();
    }

    /// click ranking
    private void openBjRanking() {
        Intent intent = new Intent(this, BjRankActivity.class);
        // Ranking and best-BJ items open the same activity and differ only in EXTRA_PAGE_TYPE: 0
        // here, 1 in openBestBj.
        intent.putExtra("EXTRA_PAGE_TYPE", 0);
        startActivity(intent);
        closeMenu();
    }

    /// Click best BJ
    protected void openBestBj() {
        Intent intent = new Intent(this, BjRankActivity.class);
        intent.putExtra("EXTRA_PAGE_TYPE", 1);
        startActivity(intent);
        closeMenu();
    }

    /*******************************************************************
     *****************					 *****************
     *****************	 Dialog Listeners		 *****************
     *****************					 *****************
     ******************************************************************/

    @Override
    public void onSignDialogCancelled() {
        // Cancel, login success and signup success all lead to the same resumePendingAction.
        resumePendingAction();
    }

    @Override
    public void onLoginSucceeded(ChannelEvent channelEvent) {
        resumePendingAction();
    }

    @Override
    public void onSignupSucceeded(ChannelEvent channelEvent) {
        resumePendingAction();
    }

    /**
     * Resume the action that was pending before login.
     */
    private void resumePendingAction() {
        // Update login information
        updateLoginView();

        // The action is replayed through the same open method, so its login and SMS checks run
        // again with the refreshed state. Codes other than the three listed, such as -1, do
        // nothing beyond the login refresh.
        switch (pendingAction) {
            case ACTION_FOLLOWING:	// favorite
                openFollowing();
                break;

            case ACTION_INFO:		// sticker and items
                openSettingItem();
                break;

            case ACTION_GIFT:		// In case of giving
                openStarGift();
                break;
        }
    }

    private void signOut() {
        // The item is disabled and shows its loading state before NetworkCheckTask starts on a
        // background thread.
        signOutItem.setEnabled(false);
        signOutItem.showLoading();

        new Thread(new NetworkCheckTask(this)).start();
    }

    private void clearSideMenuSelection() {
        // Only the following and setting items are cleared.
        followingItem.setSelected(false);
        settingItem.setSelected(false);
    }

    @Override
    protected void startSmsCert() {
        // Closes the menu after RootActivity starts SMS certification.
        super.startSmsCert();
        closeMenu();
    }
}
