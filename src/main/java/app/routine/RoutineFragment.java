/*
 * Displays one routine as a stack of section cards and lets the user work on it: add sections,
 * rename, copy, delete, reorder, view notes, open RoutineEditFragment from the start-workout item,
 * and fill a section from a workout picked in the calendar. onCreate reads the routine id and
 * starting edit mode from the arguments and then the saved state. onCreateView binds the views,
 * and onActivityCreated starts a load whose callback inflates one card per section into the
 * container and into mCardViews, keyed by section id. mIsEditModeEnabled drives the menu, every
 * card, the edit bar and the empty view, and setEditMode keeps them in step. Between onResume and
 * onPause the fragment is registered with InstanceHolder and ListenerHub, and a calendar result is
 * deferred to onResume through mPendingCallback.
 */
package app.routine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.db.RoutineDao;
import app.db.RoutineSectionDao;
import com.squareup.otto.Subscribe;
import app.store.ChangeListener;
import app.store.ListenerHub;
import app.task.BackgroundListTask;
import app.task.ResultCallback;


import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.calendar.CalendarActivity;
import com.github.talderia.galtavo.feature.routine.RoutineSectionCardView;
import com.github.talderia.galtavo.model.Routine;
import com.github.talderia.galtavo.model.RoutineSection;
import com.github.talderia.galtavo.model.event.RoutineReorderedEvent;
import com.github.talderia.galtavo.util.ActivityCallback;
import com.github.talderia.galtavo.util.Callback;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.IntentFactory;
import com.github.talderia.galtavo.util.KeyboardUtils;
import com.github.talderia.galtavo.util.Optional;
import com.github.talderia.galtavo.util.SetUtils;
import com.github.talderia.galtavo.util.TaskUtils;
import com.github.talderia.galtavo.util.ToastUtils;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Fragment to display the sections of a single routine.
 */
public class RoutineFragment extends Fragment implements ActivityCallback
{

	/**
	 * Request code for the calendar's workout picker; onActivityResult acts only on results carrying this code.
	 */
	private static final int REQUEST_SELECT_WORKOUT = 108;

	/**
	 * Argument keys written by newInstance and read once in readArguments.
	 */
	private static final String ARG_ROUTINE_ID = "routine_id";
	private static final String ARG_EDIT_MODE_ENABLED = "edit_mode_enabled";

	/**
	 * Saved-state keys; restoreState falls back to the argument value when the edit-mode key is
	 * absent.
	 */
	private static final String STATE_EDIT_MODE_ENABLED = "edit_mode_enabled";
	private static final String STATE_SECTION_ID_ADD_FROM_WORKOUT = "routine_section_id_for_add_from_workout";

	private ScrollView mScrollView;
	private View mEmptyView;
	private View mSectionsView;
	private ViewGroup mRoutineSectionContainer;
	/**
	 * Card per section id, filled by addSectionCard. It is used to refresh a single card, to
	 * switch edit mode on every card, and to rebuild the order after a reorder event.
	 */
	private HashMap<Long, RoutineSectionCardView> mCardViews = new HashMap<>();
	private View mEditModeBar;
	private View mAddSectionButton;
	private View mAddSectionPanel;
	private EditText mSectionNameInput;

	/**
	 * Set in onCreateOptionsMenu. updateMenu reads it without a null check, so it must only run
	 * once the menu exists; updateNotesMenuItem checks for null.
	 */
	private Menu mMenu;

	private long mRoutineId;
	private boolean mIsEditModeEnabled;

	private LoadSectionsTask mLoadSectionsTask;
	/**
	 * Starts as an empty Routine. readArguments replaces it when arguments are present, and
	 * reloadRoutine refreshes it on data changes.
	 */
	private Routine mRoutine = new Routine();
	/**
	 * Set in onAttach; the host context must implement RoutineActionListener, which is told about
	 * rename, copy and delete.
	 */
	private RoutineActionListener mHost;
	/**
	 * 0 means no section is waiting for a workout. It is saved in onSaveInstanceState so the choice survives
	 * recreation while the calendar is open.
	 */
	private long mSectionIdForAddFromWorkout;
	/**
	 * Set in onActivityResult and run once in onResume, then cleared, so the add-from-workout dialog is shown from onResume
	 * rather than from inside the result callback.
	 */
	private Callback mPendingCallback;

	/**
	 * Create a new instance of this fragment and set it's arguments.
	 */
	public static RoutineFragment newInstance(long routineId, boolean editModeEnabled)
	{
		RoutineFragment fragment = new RoutineFragment();
		Bundle args = new Bundle();
		args.putLong(ARG_ROUTINE_ID, routineId);
		args.putBoolean(ARG_EDIT_MODE_ENABLED, editModeEnabled);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Done on the soft keyboard saves the section; returning false leaves the action's default
	 * handling to the system.
	 */
	private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener()
	{

		@Override
		public boolean onEditorAction(TextView textView, int action, KeyEvent keyEvent)
		{
			if (action == EditorInfo.IME_ACTION_DONE) {
				saveNewSection();
			}

			return false;
		}

	};

	/**
	 * Receives the loaded sections and appends their cards.
	 */
	private ResultCallback<List<RoutineSection>> mLoadSectionsCallback = new ResultCallback<List<RoutineSection>>() {

		@Override
		public void onResult(List<RoutineSection> result)
		{
			showSections(result);
		}

	};

	/**
	 * getTags names the Routine tag. On a change only the routine row and the notes menu item are
	 * refreshed; the section cards are left as they are.
	 */
	private final ChangeListener mDataChangeListener = new ChangeListener()
	{

		@Override
		public void onChanged()
		{
			reloadRoutine();
		}

		@Override
		public Set<String> getTags()
		{
			return SetUtils.setOf(new String[]{"Routine"});
		}

	};

	/**
	 * computeResult queries the sections of routineId through appContext, a field of the base
	 * task, and the base task hands the list to the callback.
	 */
	private static class LoadSectionsTask extends BackgroundListTask<RoutineSection>
	{

		private final long routineId;

		private LoadSectionsTask(Context context, long routineId, ResultCallback<List<RoutineSection>> callback)
		{
			super(context, callback);
			this.routineId = routineId;
		}

		@Override
		protected List<RoutineSection> computeResult()
		{
			return new RoutineSectionDao(appContext).getByRoutine(routineId);
		}

	}

	/**
	 * Loads the edit mode, the routine id and the routine itself; mRoutineId is assigned inside
	 * the findById call. Without arguments the id stays 0 and edit mode stays off.
	 */
	private void readArguments()
	{
		Bundle bundle = getArguments();
		if (bundle != null) {
			RoutineDao db = new RoutineDao(getActivity());
			mIsEditModeEnabled = bundle.getBoolean(ARG_EDIT_MODE_ENABLED);
			mRoutine = db.findById(mRoutineId = bundle.getLong(ARG_ROUTINE_ID));
		}
	}

	/**
	 * Cancels any earlier load before starting a new one, so at most one task started here remains
	 * uncancelled.
	 */
	private void loadSections()
	{
		TaskUtils.cancel(mLoadSectionsTask);

		mLoadSectionsTask = new LoadSectionsTask(getActivity(), mRoutineId, mLoadSectionsCallback);
		mLoadSectionsTask.execute();
	}

	/**
	 * Only a present result replaces mRoutine; a missing row leaves the last loaded routine in
	 * place.
	 */
	private void reloadRoutine()
	{
		RoutineDao dao = new RoutineDao(getActivity());
		Optional<Routine> result = dao.queryById(mRoutineId);
		if (result.isPresent()) {
			mRoutine = result.get();
			updateNotesMenuItem();
		}
	}

	/**
	 * Called after readArguments, so a saved edit mode overrides the argument. A missing section
	 * id reads as 0, meaning no section is waiting.
	 */
	private void restoreState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null) {
			mIsEditModeEnabled = savedInstanceState.getBoolean(STATE_EDIT_MODE_ENABLED, mIsEditModeEnabled);
			mSectionIdForAddFromWorkout = savedInstanceState.getLong(STATE_SECTION_ID_ADD_FROM_WORKOUT);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful result for the workout picker is handled, and with RESULT_OK the
		// returned Intent is expected to be non-null; every other result passes straight to super.
		if (requestCode == REQUEST_SELECT_WORKOUT && resultCode == Activity.RESULT_OK) {
			String date = data.getStringExtra("selected_workout_date");
			if (date != null) {
				// Captured here and run in onResume.
				mPendingCallback = () -> addSectionFromWorkout(date);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens AddExercisesFragment for the remembered section and the picked date; with no section
	 * pending (id 0), nothing happens.
	 */
	private void addSectionFromWorkout(String date)
	{
		if (date != null && mSectionIdForAddFromWorkout > 0) {
			AddExercisesFragment fragment = AddExercisesFragment.newInstance(mSectionIdForAddFromWorkout, date);
			FragmentUtils.showDialogFragment(getParentFragmentManager(), fragment, "routine_section_add_from_workout");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Sections load once the activity exists, and the callback appends cards to the container
		// bound in onCreateView.
		loadSections();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		mHost = (RoutineActionListener) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		readArguments();
		restoreState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		// Save current instance state.
		outState.putBoolean(STATE_EDIT_MODE_ENABLED, mIsEditModeEnabled);
		outState.putLong(STATE_SECTION_ID_ADD_FROM_WORKOUT, mSectionIdForAddFromWorkout);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.activity_active_routine, menu);
		super.onCreateOptionsMenu(menu, inflater);

		mMenu = menu;
		// The menu exists only from this point on, so its initial visibility is set here from the
		// current edit mode.
		updateMenu(mIsEditModeEnabled);
	}

	/**
	 * Edit and Done are mutually exclusive. The edit-mode action item shows only in edit mode, and
	 * Notes shows only outside edit mode when the notes are non-empty. Example: edit mode off with
	 * empty notes shows only Edit among these four items.
	 */
	private void updateMenu(boolean isEditModeEnabled)
	{
		MenuItem editMenuItem = mMenu.findItem(R.id.menu_edit);
		MenuItem doneMenuItem = mMenu.findItem(R.id.menu_done);
		MenuItem editModeActionMenuItem = mMenu.findItem(R.id.menu_edit_mode_action);
		MenuItem notesMenuItem = mMenu.findItem(R.id.menu_view_notes);

		editMenuItem.setVisible(!isEditModeEnabled);
		doneMenuItem.setVisible(isEditModeEnabled);
		editModeActionMenuItem.setVisible(isEditModeEnabled);
		notesMenuItem.setVisible(!isEditModeEnabled && !TextUtils.isEmpty(mRoutine.getNotes()));
	}

	private void updateNotesMenuItem()
	{
		if (mMenu != null) {
			MenuItem item = mMenu.findItem(R.id.menu_view_notes);
			// The item follows the notes outside edit mode, so an item hidden by edit mode stays
			// hidden.
			item.setVisible(!mIsEditModeEnabled && !TextUtils.isEmpty(mRoutine.getNotes()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_routine, container, false);
		mScrollView = v.findViewById(R.id.scroll_view);
		mEmptyView = v.findViewById(R.id.routine_empty_view);
		mSectionsView = v.findViewById(R.id.routine_sections_view);
		mRoutineSectionContainer = v.findViewById(R.id.routine_section_container);

		mEditModeBar = v.findViewById(R.id.routine_edit_mode_bar);
		// The initial visibility follows the edit mode read in onCreate.
		mEditModeBar.setVisibility(mIsEditModeEnabled ? View.VISIBLE : View.GONE);

		mAddSectionPanel = v.findViewById(R.id.routine_add_section_panel);
		mAddSectionButton = v.findViewById(R.id.routine_add_section_button);
		// Small static listeners hold this fragment: the add button opens the panel, the save
		// button calls saveNewSection, and the cancel button closes the panel.
		mAddSectionButton.setOnClickListener(new HostClickListener(this));
		mSectionNameInput = v.findViewById(R.id.routine_add_section_name_input);
		mSectionNameInput.setOnEditorActionListener(mOnEditorActionListener);
		v.findViewById(R.id.routine_add_section_save_button).setOnClickListener(new HostActionClickListener(this));
		v.findViewById(R.id.routine_add_section_cancel_button).setOnClickListener(new HostSecondaryClickListener(this));

		return v;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Cancels a load that is still running when the fragment is destroyed.
		TaskUtils.cancel(mLoadSectionsTask);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// The method returns true for any item id, listed or not.
		switch(item.getItemId()) {
			case R.id.menu_rename:
				showNameDialog(R.string.rename, false);
				break;
			case R.id.menu_copy:
				showNameDialog(R.string.copy_routine, true);
				break;
			case R.id.menu_done:
				setEditMode(false);
				break;
			case R.id.menu_edit:
				setEditMode(true);
				break;
			case R.id.menu_reorder:
				showReorderDialog();
				break;
			case R.id.menu_view_notes:
				showNotesDialog();
				break;
			case R.id.menu_delete:
				showDeleteDialog();
				break;
			case R.id.menu_start_workout:
				openCreateFragment();
				break;
		}
		return true;
	}

	private void openCreateFragment()
	{
		RoutineEditFragment fragment = RoutineEditFragment.newInstance(mRoutineId);
		FragmentUtils.showDialogFragment(getChildFragmentManager(), fragment, "routine_create_fragment");
	}

	/**
	 * Asks for a name; copy decides whether the routine is renamed or copied under that name.
	 */
	private void showNameDialog(int titleId, final boolean copy)
	{
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_field, null);
		final EditText editText = v.findViewById(R.id.message_edit_text);
		// The current name is prefilled through a format string for both rename and copy.
		editText.setText(getString(R.string.existing_routine_name_text, mRoutine.getName()));
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(titleId)
				.setView(v)
				.setPositiveButton(R.string.ok, (dialog, which) -> onRenameConfirmed(editText, copy))
				.setNegativeButton(R.string.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void onRenameConfirmed(EditText editText, boolean copy)
	{
		// The name is trimmed, so input that is only whitespace becomes empty and is rejected by
		// both rename and copy.
		String newName = editText.getText().toString().trim();
		if (copy) {
			copyRoutine(mRoutine, newName);
		} else {
			renameRoutine(mRoutine, newName);
		}
	}

	private void showDeleteDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle(R.string.delete_routine_title)
				.setMessage(R.string.delete_routine_text)
				.setPositiveButton(R.string.delete, (dialog, which) -> {
					onDeleteConfirmed(dialog, which);
				})
				.setNegativeButton(R.string.cancel, null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void onDeleteConfirmed(DialogInterface dialog, int which)
	{
		deleteRoutine();
	}

	private void showNotesDialog()
	{
		RoutineNotesFragment fragment = RoutineNotesFragment.newInstance(mRoutineId);
		FragmentUtils.showDialogFragment(getParentFragmentManager(), fragment, "routine_notes_dialog_fragment");
	}

	private void showReorderDialog()
	{
		RoutineReorderFragment fragment = RoutineReorderFragment.newInstance(mRoutineId);
		FragmentUtils.showDialogFragment(getParentFragmentManager(), fragment, "routine_reorder_dialog_fragment");
	}

	/**
	 * Appends one card per section in list order. The empty view shows only when the list is empty
	 * and edit mode is off.
	 */
	private void showSections(List<RoutineSection> sections)
	{
		for (RoutineSection section : sections) {
			addSectionCard(section);
		}
		mEmptyView.setVisibility(sections.isEmpty() && !mIsEditModeEnabled ? View.VISIBLE : View.GONE);
		mSectionsView.setVisibility(View.VISIBLE);
		mSectionsView.startAnimation(AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in));
	}

	/**
	 * A blank name gets a toast and an animation on the input, and nothing is written. Otherwise
	 * the sort order comes from nextSortOrder, and after a successful insert the input is cleared,
	 * the panel is closed and one card is appended without reloading the list. On a failed insert
	 * the panel stays open and the text is kept.
	 */
	private void saveNewSection()
	{
		String name = mSectionNameInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtils.showToast(getActivity(), R.string.routine_section_name_required_message);
			ViewUtils.startViewAnimation(mSectionNameInput);
			return;
		}

		RoutineSectionDao db = new RoutineSectionDao(getActivity());
		RoutineSection section = new RoutineSection(mRoutineId, name, db.nextSortOrder(mRoutineId));
		if (db.insert(section).isSuccess()) {
			clearSectionInput();
			setAddSectionVisible(false);
			addSectionCard(section);
		}
	}

	/**
	 * Inflated without attaching so the card can be set up before addView, with this fragment as
	 * its callback. The section id keys the card in mCardViews, so a repeated id replaces the map
	 * entry but not the view.
	 */
	private void addSectionCard(RoutineSection section)
	{
		RoutineSectionCardView card = (RoutineSectionCardView) LayoutInflater.from(getActivity())
				.inflate(R.layout.item_routine_section_card, mRoutineSectionContainer, false);
		card.setCallback(this);
		card.setRoutineSection(section);
		card.setEditModeEnabled(mIsEditModeEnabled);
		mRoutineSectionContainer.addView(card);
		mCardViews.put(section.getId(), card);
	}

	private void clearSectionInput()
	{
		mSectionNameInput.setText("");
	}

	/**
	 * Swaps the add button for the input panel. Opening focuses the input and shows the keyboard;
	 * closing hides the keyboard.
	 */
	private void setAddSectionVisible(boolean visible)
	{
		mAddSectionButton.setVisibility(visible ? View.GONE : View.VISIBLE);
		mAddSectionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			mSectionNameInput.requestFocus();
			KeyboardUtils.showKeyboard(mSectionNameInput);
		} else {
			KeyboardUtils.hideKeyboard(mSectionNameInput);
		}
	}

	/**
	 * Gives the routine the new name. An empty or already used name stops before any write.
	 */
	private void renameRoutine(Routine routine, String newName)
	{
		if (TextUtils.isEmpty(newName)) {
			ToastUtils.showToast(getActivity(), R.string.routine_name_required_message);
		} else if (!newName.equals(routine.getName()) && new RoutineDao(getActivity()).nameExists(newName)) {
			ToastUtils.showToast(getActivity(), R.string.routine_name_already_exists);
		} else {
			// The old name is kept so that a failed update restores the routine held in memory.
			String oldName = routine.getName();
			routine.setName(newName);
			if (new RoutineDao(getActivity()).updateRoutine(routine).isSuccess()) {
				mHost.onRoutineUpdated(routine);
				ToastUtils.showToast(getActivity(), R.string.routine_update_message);
			} else {
				routine.setName(oldName);
				ToastUtils.showToast(getActivity(), R.string.create_routine_error_message);
			}
		}
	}

	private void copyRoutine(Routine oldRoutine, String newName)
	{
		if (TextUtils.isEmpty(newName)) {
			ToastUtils.showToast(getActivity(), R.string.routine_name_required_message);
		} else {
			RoutineDao db = new RoutineDao(getActivity());
			// Unlike rename, any existing name is rejected here, including the routine's own.
			if (db.nameExists(newName)) {
				ToastUtils.showToast(getActivity(), R.string.routine_name_already_exists);
			} else if (db.copyRoutine(oldRoutine, newName)) {
				// The host receives the source routine, not the copy.
				mHost.onRoutineCopied(oldRoutine);
				ToastUtils.showToast(getActivity(), R.string.routine_copied_message);
			} else {
				ToastUtils.showToast(getActivity(), R.string.routine_copied_error_message);
			}
		}
	}

	private void deleteRoutine()
	{
		RoutineDao db = new RoutineDao(getActivity());
		// The toasts use requireContext, which throws if the fragment is no longer attached.
		if (db.deleteRoutine(mRoutineId)) {
			mHost.onRoutineDeleted(mRoutine);
			ToastUtils.showToast(requireContext(), R.string.routine_deleted_message);
		} else {
			ToastUtils.showToast(requireContext(), R.string.routine_deleted_error_message);
		}
	}

	public void startWorkoutSelection(long sectionId)
	{
		// Remembered before leaving so the result from onActivityResult can be matched to this section.
		mSectionIdForAddFromWorkout = sectionId;
		// Opens the calendar in its select-workout mode; the pick comes back through
		// onActivityResult under REQUEST_SELECT_WORKOUT.
		Intent intent = IntentFactory.createCalendarIntentWithOptions(getActivity(), CalendarActivity.CalendarOptions.SELECT_WORKOUT);
		startActivityForResult(intent, REQUEST_SELECT_WORKOUT);
	}

	/**
	 * Refreshes the card of one section; ids without a card are ignored.
	 */
	public void refreshSectionCard(long sectionId)
	{
		if (mCardViews != null) {
			RoutineSectionCardView card = mCardViews.get(sectionId);
			if (card != null) {
				card.refresh();
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Unregisters what onResume registered, so data changes reload the routine only between onResume and
		// onPause.
		InstanceHolder.getInstance().unregister(this);
		ListenerHub.getInstance().removeListener(mDataChangeListener);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		InstanceHolder.getInstance().register(this);
		ListenerHub.getInstance().addListener(mDataChangeListener);
		// A deferred workout selection runs once here and is then cleared, so a later resume does
		// not repeat it.
		if (mPendingCallback != null) {
			mPendingCallback.run();
			mPendingCallback = null;
		}
	}

	/**
	 * Pushes edit mode to every card that has been created. Here the empty view is judged by the
	 * container's child count, whereas showSections uses the loaded list. Leaving edit mode also
	 * closes the add-section panel and hides the keyboard.
	 */
	public void setEditMode(boolean isEnabled)
	{
		mIsEditModeEnabled = isEnabled;
		updateMenu(isEnabled);
		for (Long sectionId : mCardViews.keySet()) {
			RoutineSectionCardView card = mCardViews.get(sectionId);
			if (card != null) {
				card.setEditModeEnabled(isEnabled);
			}
		}
		boolean showEmpty = !isEnabled && mRoutineSectionContainer.getChildCount() == 0;
		mEmptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);

		mEditModeBar.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
		if (!isEnabled) {
			setAddSectionVisible(false);
		}
	}

	@Override
	public boolean onBackPressed()
	{
		// In edit mode, Back leaves edit mode and reports the press as consumed; otherwise false
		// lets the caller handle it.
		if (mIsEditModeEnabled) {
			setEditMode(false);
			return true;
		}
		return false;
	}

	/**
	 * Rebuilds the container in the event's order from cached cards. Sections without a card are
	 * skipped, and cards missing from the event are not added back. It returns early when no view
	 * has been created.
	 */
	@Subscribe
	public void onRoutineReorderEvent(RoutineReorderedEvent event)
	{
		if (mRoutineSectionContainer == null) {
			return;
		}

		List<RoutineSection> sections = event.getSections();
		mRoutineSectionContainer.removeAllViews();
		for (RoutineSection section : sections) {
			View view = mCardViews.get(section.getId());
			if (view != null) {
				mRoutineSectionContainer.addView(view);
			}
		}
	}

	public long getRoutineId()
	{
		return mRoutineId;
	}

	public ScrollView getScrollView()
	{
		return mScrollView;
	}

	private static final class HostSecondaryClickListener implements View.OnClickListener {
		private final RoutineFragment owner;

		HostSecondaryClickListener(RoutineFragment owner) {
			this.owner = owner;
		}

		@Override
		public final void onClick(View view) {
			owner.setAddSectionVisible(false);
		}
	}

	private static final class HostActionClickListener implements View.OnClickListener {
		private final RoutineFragment owner;

		HostActionClickListener(RoutineFragment owner) {
			this.owner = owner;
		}

		@Override
		public final void onClick(View view) {
			owner.saveNewSection();
		}
	}

	private static final class HostClickListener implements View.OnClickListener {
		private final RoutineFragment owner;

		HostClickListener(RoutineFragment owner) {
			this.owner = owner;
		}

		@Override
		public final void onClick(View view) {
			owner.setAddSectionVisible(true);
		}
	}

}
