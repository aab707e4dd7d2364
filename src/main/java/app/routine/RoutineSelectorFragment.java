/*
 * Lets the user pick a routine from a spinner and shows the matching content in a child fragment
 * container. The spinner lists every stored routine after a leading entry with id -1, which opens
 * the exercise search view. Each selection swaps the child fragment, tells a parent fragment that
 * implements RoutineListener, and saves the id in AppSettings; onCreateView reads that id back to
 * restore the last choice.
 */
package app.routine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.db.RoutineDao;
import app.ui.adapter.TextSpinnerAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.Routine;
import com.github.talderia.galtavo.util.AppSettings;

import exercise.list.ExerciseSearchFragment;

import java.util.List;

public class RoutineSelectorFragment extends Fragment {

    private Spinner routineSpinner;

    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Routine item = (Routine) routineSpinner.getItemAtPosition(position);
            Fragment contentFragment;
            // The id -1 entry inserted by loadRoutines opens ExerciseSearchFragment; every other
            // id opens that routine's sections.
            if (item.getId() == -1) {
                contentFragment = ExerciseSearchFragment.newInstance(false, false);
            } else {
                contentFragment = RoutineSectionsFragment.newInstance(item.getId());
            }
            showContentFragment(contentFragment);
            updateChildRoutine(item);
            AppSettings.setSelectedRoutineId(item.getId());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    public static RoutineSelectorFragment newInstance() {
        return new RoutineSelectorFragment();
    }

    private SpinnerAdapter createRoutineAdapter() {
        List<Routine> providerItems = loadRoutines();
        return new TextSpinnerAdapter<>(getActivity(), providerItems);
    }

    private List<Routine> loadRoutines() {
        RoutineDao routineDao = new RoutineDao(getActivity());
        List<Routine> items = routineDao.getAll();
        // Inserting at index 0 requires getAll to return a modifiable list; this entry, labelled
        // with the exercises string, is the one the id -1 check in onItemSelected matches.
        items.add(0, new Routine(-1, getString(R.string.exercises)));
        return items;
    }

    private void showContentFragment(Fragment contentFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment currentContentFragment = getContentFragment();
        // add is used only while the container is empty and replace otherwise, so each selection
        // leaves one content fragment in R.id.selected_routine.
        if (currentContentFragment == null) {
            transaction.add(R.id.selected_routine, contentFragment);
        } else {
            transaction.replace(R.id.selected_routine, contentFragment);
        }
        transaction.commit();
    }

    private void selectSavedRoutine() {
        long savedRoutineId = AppSettings.getSelectedRoutineId();
        // If no entry matches the saved id, setSelection is never called and the spinner keeps its
        // default selection.
        for (int i = 0; i < routineSpinner.getCount(); i++) {
            Routine item = (Routine) routineSpinner.getItemAtPosition(i);
            if (item.getId() == savedRoutineId) {
                routineSpinner.setSelection(i);
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_routine_selector, container, false);
        routineSpinner = (Spinner) root.findViewById(R.id.routine_selector);
        routineSpinner.setOnItemSelectedListener(itemSelectedListener);
        routineSpinner.setAdapter(createRoutineAdapter());
        // No child fragment is added here; the first one comes from itemSelectedListener once the
        // spinner reports its selection.
        selectSavedRoutine();
        return root;
    }

    private void updateChildRoutine(Routine selectedRoutine) {
        // The hosting dialog implements RoutineListener: it shows its add-exercise button only
        // for the exercise search entry.
        Fragment host = getParentFragment();
        // With no parent fragment, or one that does not implement RoutineListener, nothing is
        // notified.
        if (host instanceof RoutineListener) {
            ((RoutineListener) host).onRoutineChanged(selectedRoutine);
        }
    }

    public Fragment getContentFragment() {
        // Returns null until the first selection has added a child to R.id.selected_routine.
        return getChildFragmentManager().findFragmentById(R.id.selected_routine);
    }
}
