/*
 * Shows a swipeable set of workout dates, one page per date, and each page is an
 * ExerciseLogFragment built from that date and the exercise id. The date list, the current date
 * and the exercise id come from the arguments on first creation and from saved state afterwards,
 * under the same three keys both times. Swiping updates the current date and announces it on the
 * shared event bus, while selectDate lets a caller jump straight to a date.
 */
package app.exercise;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.model.event.WorkoutSelectedEvent;
import com.github.talderia.galtavo.util.InstanceHolder;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkoutDatePagerFragment extends Fragment {

    /**
     * The adapter holds the same list by reference, so the page count and page contents both come
     * from this list.
     */
    private ArrayList<String> dates = new ArrayList<>();
    /**
     * Date of the page on screen; onSaveInstanceState writes it back so a recreated fragment
     * returns to it.
     */
    private String selectedDate;
    private long exerciseId;

    private ViewPager viewPager;
    private DatePagerAdapter pagerAdapter;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Keeping selectedDate current lets onSaveInstanceState save the page the user is on. The event carries
            // the date and the position to listeners such as the dialog's title update.
            selectedDate = dates.get(position);
            WorkoutSelectedEvent event = new WorkoutSelectedEvent(selectedDate, position);
            InstanceHolder.getInstance().post(event);
        }
    };

    /**
     * Uses exercise id 0 for callers with no particular exercise.
     */
    public static WorkoutDatePagerFragment newInstance(ArrayList<String> dates, String selectedDate) {
        return newInstanceWithExercise(dates, selectedDate, 0);
    }

    public static WorkoutDatePagerFragment newInstanceWithExercise(ArrayList<String> dates, String selectedDate, long exerciseId) {
        WorkoutDatePagerFragment fragment = new WorkoutDatePagerFragment();

        Bundle args = new Bundle();
        args.putStringArrayList("dates", dates);
        args.putString("selected_date", selectedDate);
        args.putLong("exercise_id", exerciseId);
        fragment.setArguments(args);

        return fragment;
    }

    private void setupViewPager(View view) {
        viewPager = ViewUtils.findView(view, R.id.workout_view_pager);

        // The child fragment manager makes the page fragments belong to this fragment rather than
        // to the activity.
        pagerAdapter = new DatePagerAdapter(getChildFragmentManager(), dates);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // Runs after the adapter is set, because setCurrentItem needs the pages in place to reach
        // the index.
        selectDate(selectedDate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments, so after recreation the last viewed date is
        // restored instead of the one first passed in.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            dates = args.getStringArrayList("dates");
            selectedDate = args.getString("selected_date");
            exerciseId = args.getLong("exercise_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.workout_date_pager_fragment, container, false);

        setupViewPager(rootView);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putStringArrayList("dates", dates);
        outState.putString("selected_date", selectedDate);
        outState.putLong("exercise_id", exerciseId);
    }

    public ArrayList<String> getDates() {
        return dates;
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void selectDate(String date) {
        // Before onCreateView the pager is null, so an early call does nothing and is not
        // remembered.
        if (viewPager == null || dates == null || date == null) {
            return;
        }

        // Linear search: with duplicate dates the first match wins, and an unknown date leaves the
        // page unchanged. For dates [a, b, c] and date b, the pager jumps to index 1 without a
        // scroll animation.
        for (int i = 0; i < dates.size(); i++) {
            if (date.equals(dates.get(i))) {
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /**
     * Creates pages on demand; FragmentStatePagerAdapter may drop off-screen pages and keep only
     * their saved state.
     */
    private class DatePagerAdapter extends FragmentStatePagerAdapter {

        private final List<String> dates;

        public DatePagerAdapter(FragmentManager fragmentManager, List<String> dates) {
            super(fragmentManager);
            this.dates = dates;
        }

        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Reads exerciseId from the outer fragment, which onCreate has set before any page is
            // requested.
            return ExerciseLogFragment.newInstance(dates.get(position), exerciseId);
        }

    }

}
