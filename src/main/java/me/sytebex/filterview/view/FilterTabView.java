/*
 * Builds a filter bar: a row of toggle buttons above a frame that holds an optional content view,
 * a tinted mask and a pop-up panel. initFilterTab must run before any tab is used; it creates one
 * button per text and hands this object as the callback to each content view that implements
 * TabContainerAction. Clicking a tab opens its content in the panel, clicking another tab swaps
 * the content, and clicking the same tab or the mask closes the panel. Open and close are sent to
 * the content views and to an optional TabContainerStateListener. When a content view reports a
 * search, the button text and state change, the panel closes, and after 250 ms the parameters of
 * all content views are merged and passed to the OnFilterSearchAction.
 */
package me.sytebex.filterview.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.sytebex.filterview.R;
import me.sytebex.filterview.bean.AntiDataWrapper;
import me.sytebex.filterview.interfaces.DispatchEventToRootAction;
import me.sytebex.filterview.interfaces.OnFilterSearchAction;
import me.sytebex.filterview.interfaces.TabContainerAction;
import me.sytebex.filterview.interfaces.TabContainerStateListener;
import me.sytebex.filterview.listener.SimpleAnimationListener;
import me.sytebex.filterview.util.HandleHashUtils;

public class FilterTabView extends LinearLayout implements DispatchEventToRootAction{

    //The content default position
    private int currentPosition = 0;
    //Collect the tabs text
    private List<String> tabTexts;
    //Collect the tab
    private List<ToggleButton> tabButtons;
    //Collect every TabContent
    private List<View> tabContents;
    //The ToggleButton checked last time
    private ToggleButton lastCheckedButton;
    //Current open ToggleButton
    private ToggleButton currentCheckedButton;
    //Layout container
    private FrameLayout containerView;
    //The view which is shown when user click the tab.
    private FrameLayout popMenuContentView;
    //Is the tab open.
    private boolean isOpen = false;
    //The background of container view, to make dark in the popMenuContentView's background
    private View maskView;
    //Switch tab view
    private LinearLayout tabMenuView;

    /**
     * Receives the merged search map after each search reported by a content view.
     */
    private OnFilterSearchAction onFilterSearchAction;
    private TabContainerStateListener tabContainerStateListener;

    /**
     * Merged parameters of all content views, refilled in place by collectChildViewSearchParams.
     */
    private HashMap<String,Object> searchParams;

    public FilterTabView(Context context) {
        this(context, null);
    }

    /**
     * initValue runs before init, so searchParams exists before anything else is set up.
     */
    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValue();
        init(context);
    }

    private void initValue(){
        this.searchParams = new HashMap<>();
    }

    /**
     * Child index 0 is the tab row and index 1 is the frame, which initContainerView fills later.
     */
    private void init(Context context){
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        LayoutParams linearLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        tabMenuView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setLayoutParams(linearLayoutParam);
        addView(tabMenuView,0);

        containerView = new FrameLayout(context);
        FrameLayout.LayoutParams frameLayoutParam = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(frameLayoutParam);
        addView(containerView,1);
    }

    /**
     * Initialise the tab value.
     * @param tabTexts The tabs defaultName
     * @param tabContents The view which is shown by user clicking the tab.
     */
    public void initFilterTab(List<String> tabTexts,List<View> tabContents){
        initFilterTab(tabTexts,tabContents,null);
    }

    /**
     * Initialise the tab value.
     * @param tabTexts The tabs defaultName
     * @param tabContents The view which is shown by user clicking the specified tab.
     * @param contentView The view which is shown below the tab.
     *
     */
    public void initFilterTab(List<String> tabTexts,List<View> tabContents,View contentView){
        // The lists are matched by index: text i and content i belong to the button created for
        // tab i, which is why the sizes must be equal.
        if(tabTexts == null){
            throw new IllegalArgumentException("TabTexts must not be null");
        }

        if(tabContents == null){
            throw new IllegalArgumentException("TabContents must not be null");
        }

        if(tabTexts.size() != tabContents.size()){
            throw new IllegalArgumentException("The number of tabTexts's size and tabContents's size must be equal");
        }

        this.tabTexts = tabTexts;
        this.tabContents = tabContents;
        this.tabButtons = new ArrayList<>();
        // Buttons are created before callbacks are wired and before the frame gets the mask and
        // panel that openContainerView uses.
        initTabs();
        initContentViewCallBack();
        initContainerView(contentView);
    }

    /**
     * Only content views that implement TabContainerAction can send searches or tab-text updates
     * back.
     */
    private void initContentViewCallBack(){
        for (View childView : tabContents) {
            if(childView instanceof TabContainerAction){
                ((TabContainerAction) childView).setChildViewCallback(this);
            }
        }
    }

    /**
     * Each button gets the fixed filter_tab_height and a weight of 1.0, so the tabs share the row
     * width equally. The tag stores the tab index as an Integer, which TabClickListener unboxes to
     * find the content view.
     */
    private void initTabs() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,getDimensionPixel(R.dimen.filter_tab_height), 1.0f);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < tabTexts.size(); i++) {
            ToggleButton tabButton = (ToggleButton) inflater.inflate(R.layout.view_filter_button, null,false);
            tabButton.setTag(i);
            tabButton.setText(tabTexts.get(i));
            tabButtons.add(tabButton);
            tabButton.setOnClickListener(new TabClickListener());
            tabMenuView.addView(tabButton, params);
        }
    }

    /**
     * Runs the tab's click listener as though the button were tapped; index must be within the tab
     * count.
     */
    public void setTagButtonClick(int index){
        tabButtons.get(index).performClick();
    }

    /**
     * offsetPosition counts up from -1, so the children land in order: content view if given, then
     * mask, then panel. FrameLayout draws later children on top, which puts the panel above the
     * mask and the mask above the content; with no content view, the mask is index 0. Tapping the
     * mask closes the panel.
     */
    private void initContainerView(View contentView) {
        int offsetPosition = -1;
        // initialize the belowView
        if(contentView != null) {
            offsetPosition++;
            containerView.addView(contentView,offsetPosition);
        }

        // initialize the background of popMenuContentView,is Transparent grey.
        maskView = new View(getContext());
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(param);
        maskView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.sub_transparent));
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeContainerView();
            }
        });
        maskView.setVisibility(GONE);
        offsetPosition++;
        containerView.addView(maskView,offsetPosition);

        // initialize the tab view which is shown when widget user clicks the tab.
        popMenuContentView = new FrameLayout(getContext());
        popMenuContentView.setVisibility(GONE);
        offsetPosition++;
        containerView.addView(popMenuContentView,offsetPosition);
    }

    /**
     * Chooses among three cases using lastCheckedButton, which is null while the panel is closed.
     * Null opens the clicked tab; a different button unchecks the old one and swaps content
     * without replaying the mask animation; the same button closes. For example, opening tab 0,
     * then tapping tab 2 twice, opens 0, switches to 2, then closes.
     */
    class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            currentCheckedButton = (ToggleButton) v;
            currentPosition = (int) v.getTag();
            if (lastCheckedButton == null) {
                lastCheckedButton = currentCheckedButton;
                openContainerView(currentPosition);
            } else if (lastCheckedButton != currentCheckedButton) {
                lastCheckedButton.setChecked(false);
                lastCheckedButton = currentCheckedButton;
                switchContentView(currentPosition);
            } else {
                closeContainerView();
            }
        }
    }

    /**
     * Shows the mask and panel with a fade-in. The content view's open runs before the container
     * listener's, and both receive currentPosition rather than the position argument.
     */
    public void openContainerView(int position) {
        isOpen = true;
        View contentView = tabContents.get(position);
        maskView.setClickable(true);
        maskView.setVisibility(VISIBLE);
        maskView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in));
        // The panel holds one content view at a time.
        popMenuContentView.removeAllViews();
        popMenuContentView.addView(contentView);
        openActionCallback(contentView);
        openContainerActionCallback();
        popMenuContentView.setVisibility(VISIBLE);
        popMenuContentView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in));
    }

    private void openActionCallback(View child){
        if(child instanceof TabContainerStateListener){
            ((TabContainerStateListener) child).open(currentPosition);
        }
    }
    private void openContainerActionCallback(){
        if(tabContainerStateListener !=null){
            tabContainerStateListener.open(currentPosition);
        }
    }

    /**
     * The old view receives close while it is still in the panel, before removal. By then
     * currentPosition already holds the new tab's index, and container-level listeners hear
     * nothing on a switch.
     */
    private void switchContentView(int position) {
        View contentView = tabContents.get(position);
        closeActionCallback();
        popMenuContentView.removeAllViews();
        popMenuContentView.addView(contentView);
        openActionCallback(contentView);
    }

    /**
     * Does nothing when the panel is already closed, so mask taps and repeated calls have no
     * effect. Close callbacks run before the fade starts, while the content view is still in the
     * panel, because views are only removed when the animation ends. Clearing lastCheckedButton
     * makes the next tab click take the open branch.
     */
    public void closeContainerView() {
        if(!isOpen){
            return;
        }
        closeContainerActionCallback();
        closeActionCallback();
        closeAnimation();
        if(lastCheckedButton !=null){
            lastCheckedButton.setChecked(false);
        }
        isOpen = false;
        lastCheckedButton = null;
        currentCheckedButton = null;
    }

    private void closeActionCallback(){
        for(int i = 0; i< popMenuContentView.getChildCount(); i++){
            View view = popMenuContentView.getChildAt(i);
            if(view instanceof TabContainerStateListener){
                ((TabContainerStateListener) view).close(currentPosition);
            }
        }
    }

    private void closeContainerActionCallback(){
        if(tabContainerStateListener !=null){
            tabContainerStateListener.close(currentPosition);
        }
    }

    /**
     * One Animation instance drives both views, and when it ends both are hidden and the panel is
     * emptied. The mask stops taking clicks at once so that it cannot trigger another close during
     * the fade.
     */
    private void closeAnimation() {
        maskView.setClickable(false);
        Animation alphaOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
        alphaOutAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                maskView.setVisibility(GONE);
                popMenuContentView.setVisibility(GONE);
                popMenuContentView.removeAllViews();
            }
        });
        popMenuContentView.startAnimation(alphaOutAnim);
        maskView.startAnimation(alphaOutAnim);
    }

    private int getDimensionPixel(int resId){
        return getContext().getResources().getDimensionPixelSize(resId);
    }


    /**
     * A content view calls this after storing its new parameters. The call is ignored unless a tab
     * is open, because currentCheckedButton is only set by a tab click, and a null tagText falls
     * back to the tab's initial text. The panel closes first, and parameter collection waits 250
     * ms on a Handler tied to the calling thread's looper, so the close fade is already under way
     * when the search runs.
     */
    @Override
    public void onFilterSearch(String tagText, final boolean activated) {
        if(currentCheckedButton == null){
            return;
        }
        if(tagText == null){
            tagText = tabTexts.get(currentPosition);
        }
        currentCheckedButton.setText(tagText);
        currentCheckedButton.setActivated(activated);
        closeContainerView();
        final String finalTagText = tagText;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                collectChildViewSearchParams();
                search(finalTagText, activated);
            }
        }, 250);
    }

    /**
     * Merges in tab order; when two content views use the same key, the later tab's value wins.
     */
    private void collectChildViewSearchParams() {
        searchParams.clear();
        for (View childView : tabContents) {
            if(childView instanceof TabContainerAction){
                searchParams.putAll(((TabContainerAction) childView).getChildSearchParams());
            }
        }
    }

    private void search(String tagText, boolean activated){
        if(onFilterSearchAction != null){
            onFilterSearchAction.onFilterSearch(searchParams,tagText,activated);
        }
    }

    /**
     * Used during restores; null or empty text falls back to the initial text of the tab at
     * position.
     */
    @Override
    public void onTabStateUpdate(String tagText, int position, boolean activated) {
        String btnText = TextUtils.isEmpty(tagText)?tabTexts.get(position):tagText;
        ToggleButton tabButton  = tabButtons.get(position);
        tabButton.setText(btnText);
        tabButton.setActivated(activated);
    }

    /**
     * Resets every content view and every button's text and activated state; no search is sent and
     * the panel is not closed.
     */
    public void clearChoice(){
        for (View child: tabContents) {
            if(child instanceof TabContainerAction){
                ((TabContainerAction) child).clearChoice();
            }
        }

        for(int i = 0; i < tabTexts.size(); i++){
            ToggleButton button = tabButtons.get(i);
            button.setActivated(false);
            button.setText(tabTexts.get(i));
        }
    }

    /**
     * Parses the hash into one AntiDataWrapper and hands that same wrapper, with its tab index, to
     * each content view in index order, then merges their rebuilt parameters. No search callback
     * fires, so the caller reads the result through getSearchParams.
     */
    public void dispatchAntiElection(HashMap<String, Object> searchTags) {
        if(searchTags == null){
            return;
        }

        AntiDataWrapper wrapper = HandleHashUtils.parseCheckedItemsFromHash(searchTags);
        Log.d("FilterTabView", "before wrapper size is " + wrapper.getAntiItems().size());
        for(int i = 0; i < tabContents.size(); i++) {
            View childView = tabContents.get(i);
            if(childView instanceof TabContainerAction){
                ((TabContainerAction) childView).dealAntiElection(wrapper, i);
            }
        }
        Log.d("FilterTabView", "after wrapper size is " + wrapper.getAntiItems().size());
        collectChildViewSearchParams();
    }

    /**
     * Replaces the tabs and contents after closing the panel. Only the tab row and panel contents
     * are rebuilt; the frame keeps the mask, panel and optional content view from initFilterTab,
     * which must have run first.
     */
    public void refreshFilters(List<String> tabsText, List<View> tabsView) {
        closeContainerView();
        this.tabButtons.clear();
        this.tabMenuView.removeAllViews();
        this.popMenuContentView.removeAllViews();
        this.tabTexts = tabsText;
        this.tabContents = tabsView;
        initTabs();
        initContentViewCallBack();
    }

    /**
     * Index of the last tapped tab; it is not reset on close.
     */
    @Deprecated
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Live map that is cleared and refilled on each collect.
     */
    public HashMap<String, Object> getSearchParams() {
        return searchParams;
    }

    /**
     * Receives open and close for the whole panel, but nothing on tab switches.
     */
    public void setTabContainerStateListener(TabContainerStateListener target){
        tabContainerStateListener = target;
    }

    public void setOnFilterSearchAction(OnFilterSearchAction action){
        this.onFilterSearchAction = action;
    }
}
