package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.store.ChangeListener;
import app.store.ListenerHub;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.Collections;
import java.util.Set;

/**
 * Parent Fragment for any on screen Fragment that shows a content loading combo of messages
 * and animated views. Concrete subclasses must provide a View to display once loaded and a
 * way of loading the required data.
 */
public abstract class BaseContentFragment extends Fragment {

    /**
     * This listener reports getCheckedIds() as its tags and calls reloadData() when notified. It
     * is added in onResume() and removed in onPause().
     */
    private final ChangeListener dataChangeListener = new ChangeListener() {
        @Override
        public void onChanged() {
            reloadData();
        }

        @Override
        public Set<String> getTags() {
            return getCheckedIds();
        }
    };
    protected View contentView;
    protected View emptyView;
    protected ViewGroup contentContainer;
    protected TextView messageView;
    /**
     * The text is kept so that a message set before onCreateView runs is applied once the message
     * view exists.
     */
    protected CharSequence messageText;
    /**
     * When false, onActivityCreated() skips the initial load and the subclass must call
     * loadData() itself.
     */
    protected boolean loadOnCreate = true;

    /**
     * Cross fades between the two given views instigating the hide and display animations.
     *
     * @param viewToShow The View to show with an animation.
     * @param viewToHide The View to hide using an animation.
     */
    private void crossfadeViews(View viewToShow, View viewToHide) {
        // When getActivity() returns null the animations are skipped, but showView still switches
        // visibility.
        if (getActivity() == null) {
            return;
        }

        viewToShow.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
        viewToHide.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out));
    }

    /**
     * Show the given view, optionally with an animated transition. Also hides the given view we
     * deem to be previously shown.
     */
    private void showView(View viewToShow, View viewToHide, boolean animated) {
        if (viewToShow == null) {
            return;
        }

        // When the view is already visible nothing is hidden or animated, so repeated calls do
        // nothing. Otherwise viewToHide must be non-null.
        if (viewToShow.getVisibility() == View.VISIBLE) {
            return;
        }

        if (animated) {
            crossfadeViews(viewToShow, viewToHide);
        }

        viewToShow.setVisibility(View.VISIBLE);
        viewToHide.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (loadOnCreate) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame layout must contain empty_view, content and content_message. The subclass's
        // content view is added inside content.
        View moduleFrame = inflater.inflate(R.layout.fragment_content_frame, container, false);

        // Inflate the Fragment's custom content view and find the frame's views
        contentView = createContentView(inflater, container, savedInstanceState);
        emptyView = moduleFrame.findViewById(R.id.empty_view);

        // The frame's container
        contentContainer = ViewUtils.findView(moduleFrame, R.id.content);
        contentContainer.addView(contentView);

        // The frame's message view
        messageView = ViewUtils.findView(moduleFrame, R.id.content_message);
        if (messageText != null) {
            messageView.setText(messageText);
        }

        return moduleFrame;
    }

    @Override
    public void onPause() {
        super.onPause();

        ListenerHub.getInstance().removeListener(dataChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        ListenerHub.getInstance().addListener(dataChangeListener);
    }

    /**
     * Create the View that this Frame will contain. Concrete subclasses will do all the heavy UI
     * lifting here.
     */
    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Returns a Set of IDs that the Fragment is interested in listening out for changes to. On
     * a change to one of them, the data is reloaded.
     *
     * @return a Set of IDs to monitor
     */
    protected Set<String> getCheckedIds() {
        return Collections.emptySet();
    }

    /**
     * Start the data loading process. Implementors should call showContent or showMessage as
     * required to display the desired content of the Frame.
     */
    protected abstract void loadData();

    /**
     * Reload the data from within the Fragment.
     */
    protected void reloadData() {
        loadData();
    }

    /**
     * Show the Frame's content area with an animation, fading out the currently displayed empty
     * view.
     */
    protected void showContentAnimated() {
        showContent(true);
    }

    /**
     * Call this when the data loading has completed successfully. The animated argument determines
     * if we should fade the content in or not.
     */
    protected void showContent(boolean animated) {
        // The empty view is hidden if it is showing, otherwise the message view is hidden. This
        // needs onCreateView to have run, since emptyView is null before then.
        View viewToHide = (emptyView.getVisibility() == View.VISIBLE) ? emptyView : messageView;
        showView(contentContainer, viewToHide, animated);
    }

    /**
     * Set the message that should be displayed if there is no content to display. This method
     * accepts the resource ID of the string to be displayed.
     *
     * @param resourceId The ID of the string resource to display
     */
    protected void setMessageResourceText(int resourceId) {
        // The resolved text is stored as well as applied, so it is shown again when the view is
        // recreated. Before onCreateView runs, messageView is null.
        messageText = getString(resourceId);

        if (messageView != null) {
            messageView.setText(resourceId);
        }
    }

    /**
     * Show the message with an animated transition.
     *
     * @see #setMessageResourceText(int)
     */
    protected void showMessageAnimated() {
        showMessage(true);
    }

    /**
     * Show the message associated with this Fragment. The animated argument determines if we should
     * fade the message or not.
     *
     * @see #setMessageResourceText(int)
     */
    protected void showMessage(boolean animated) {
        // The content is hidden if it is showing, otherwise the empty view is hidden. This needs
        // onCreateView to have run.
        View viewToHide = (contentContainer.getVisibility() == View.VISIBLE)
                ? contentContainer : emptyView;
        showView(messageView, viewToHide, animated);
    }

    /**
     * This only takes effect if it is called before onActivityCreated() runs.
     */
    public void setLoadOnCreate(boolean loadOnCreate) {
        this.loadOnCreate = loadOnCreate;
    }
}
