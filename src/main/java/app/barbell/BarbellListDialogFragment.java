/*
 * Dialog that lists every stored barbell and shows the default barbell weight for the unit of the
 * exercise passed to newInstance. The header and list are filled in onViewCreated. They are
 * refilled whenever a BarbellUpdatedEvent arrives while the fragment is registered on the
 * InstanceHolder bus, between onResume and onPause. Tapping a row opens the edit dialog, the
 * footer opens the default weight dialog, the title opens the add dialog, and the action button
 * closes. Those child dialogs post the update events this dialog consumes.
 */
package app.barbell;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.SpanBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.DialogFragment;

import ui.binding.SummaryListBinding;

import com.github.talderia.galtavo.model.Barbell;
import com.github.talderia.galtavo.model.Exercise;
import com.github.talderia.galtavo.model.ExerciseField;
import com.github.talderia.galtavo.model.event.BarbellUpdatedEvent;
import com.github.talderia.galtavo.util.CollectionUtils;
import com.github.talderia.galtavo.util.FragmentUtils;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.ThemeAttributes;

import app.db.BarbellDao;
import com.squareup.otto.Subscribe;

import java.util.List;

public class BarbellListDialogFragment extends DialogFragment {
    /**
     * Exercise from the arguments. Its unit picks the default barbell, and its id drives the add
     * prefill.
     */
    private Exercise exercise;
    private SummaryListBinding binding;
    /**
     * Created on the first reload and reused afterwards. It is null until onViewCreated runs.
     */
    private BarbellListAdapter adapter;

    public static void dispatchDefaultWeightClick(BarbellListDialogFragment fragment, View v) {
        fragment.onDefaultWeightClick(v);
    }

    public static void dispatchAddClick(BarbellListDialogFragment fragment, View v) {
        fragment.onAddClick(v);
    }

    /**
     * Used by BarbellExerciseMatcher, which cannot reach the private isForExercise.
     */
    public static boolean dispatchMatchesExercise(BarbellListDialogFragment fragment, Barbell barbell) {
        return fragment.isForExercise(barbell);
    }

    public static void dispatchCloseClick(BarbellListDialogFragment fragment, View v) {
        fragment.onCloseClick(v);
    }

    /*
     * Static creation
     */

    public static BarbellListDialogFragment newInstance(Exercise exercise) {
        BarbellListDialogFragment f = new BarbellListDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("exercise", exercise);
        f.setArguments(args);

        return f;
    }

    /*
     * Fragment creation
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setTitle(R.string.barbells_title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "exercise" key must match the one newInstance writes.
        exercise = (Exercise) FragmentUtils.requireArguments(this)
                .getParcelable("exercise");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SummaryListBinding.inflate(inflater, container, false);

        // subtitleText is shown in place of the list when there are no barbells.
        binding.itemList.setEmptyView(binding.subtitleText);
        binding.itemList.setOnItemClickListener(itemClickListener);

        binding.footerText.setOnClickListener(new DefaultWeightClickListener(this));
        // The title acts as the add button and the footer acts as the default weight button.
        binding.titleText.setOnClickListener(new AddBarbellClickListener(this));
        binding.actionButton.setOnClickListener(new CloseClickListener(this));

        return binding.getRoot();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the register call in onResume. Both are needed so barbell update events reach only
        // a registered fragment.
        InstanceHolder.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InstanceHolder.getInstance().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshHeader();
        reloadBarbells();
    }

    private void reloadBarbells() {
        BarbellDao barbellDao = new BarbellDao(getActivity());
        // Loads all barbells, not only those for this exercise.
        List<Barbell> results = barbellDao.getAll();

        // The first call attaches a new adapter. Later calls swap its items and notify it, so the
        // list keeps the same adapter.
        if (adapter == null) {
            adapter = new BarbellListAdapter(getActivity(), results);
            binding.itemList.setAdapter(adapter);
        } else {
            adapter.setItems(results);
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshHeader() {
        BarbellDao barbellDao = new BarbellDao(getActivity());
        Barbell barbell = barbellDao.getDefault(exercise.getWeightUnit());

        // The unit text is drawn after the weight at 0.8 size in the theme's secondary text color:
        // first the rounded weight, then a space, then the unit's short string.
        SpannableStringBuilder headerText = new SpanBuilder()
                .append(String.valueOf(barbell.getWeightRounded()))
                .append(" ")
                .append(exercise.getWeightUnit().shortString(requireContext()), new RelativeSizeSpan(0.8f), new ForegroundColorSpan(ThemeAttributes.resolveAttributeData(requireContext(), R.attr.textSecondary)))
                .build();
        binding.statusText.setText(headerText);
    }

    /*
     * Listeners
     */

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Barbell barbell = adapter.getItem(position);
            // Opens the edit dialog by id, so that dialog reloads the barbell itself instead of
            // reusing this object.
            BarbellEditDialogFragment dialog = BarbellEditDialogFragment.newEditInstance(barbell.getId());
            // The add and edit dialogs share this tag.
            FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "barbell_add_edit_dialog_fragment");
        }
    };

    @Subscribe
    public void onBarbellUpdatedEvent(BarbellUpdatedEvent event) {
        // Both parts are refreshed, because the event may come from the default weight dialog or
        // from a barbell add, edit or delete.
        refreshHeader();
        reloadBarbells();
    }

    /*
     * User actions
     */

    private void onDefaultWeightClick(View v) {
        showDefaultWeightDialog();
    }

    private void onAddClick(View v) {
        showAddBarbellDialog();
    }

    private void onCloseClick(View v) {
        dismissDialog();
    }

    private boolean isForExercise(Barbell barbell) {
        // Compares exercise ids only.
        return barbell.getExerciseId() == exercise.getId();
    }

    private void dismissDialog() {
        dismiss();
    }

    private void showAddBarbellDialog() {
        // Reads the adapter's items, so this relies on reloadBarbells having run in onViewCreated.
        List<Barbell> barbells = adapter.getItems();

        // If the current exercise is a weight exercise and doesn't have a barbell yet, prepopulate the exercise field
        boolean isWeightExercise = exercise.getExerciseType().has(ExerciseField.WEIGHT);
        boolean hasBarbell = CollectionUtils.hasMatch(barbells, new BarbellExerciseMatcher(this));

        // Example: a weight exercise with no barbell in the list passes its own id. A weight
        // exercise that already has a barbell, or a non-weight exercise, passes 0, and the add
        // dialog opens with no exercise chosen.
        long exerciseId = (isWeightExercise && !hasBarbell) ? exercise.getId() : 0;

        BarbellEditDialogFragment dialog = BarbellEditDialogFragment.newCreateInstance(exerciseId);
        FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "barbell_add_edit_dialog_fragment");
    }

    private void showDefaultWeightDialog() {
        // The default barbell is chosen per unit, so the current exercise's unit is passed on.
        BarbellDefaultWeightDialogFragment dialog = BarbellDefaultWeightDialogFragment.newInstance(exercise.getWeightUnit());
        FragmentUtils.showDialogFragment(getParentFragmentManager(), dialog, "barbell_default_edit_dialog_fragment");
    }
}
