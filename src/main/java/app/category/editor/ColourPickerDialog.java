package app.category.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import app.db.CategoryDao;
import app.ui.adapter.ColorPickerAdapter;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.feature.common.view.CircleButton;
import com.github.talderia.galtavo.model.Category;
import com.github.talderia.galtavo.util.ViewUtils;

import java.util.List;

/**
 * Builds a picker over CategoryDao.colours in five columns; the chosen colour goes only to the
 * button.
 */
public class ColourPickerDialog {

    /**
     * Show a colour picker
     *
     * @param context        {@link android.content.Context} to use when building the dialog
     * @param colourButton   Colour button to set the selected colour on
     * @param categoryEdited Workout category being edited, if creating a new category this will
     *                       be {@code null}.
     */
    public static void showColourPicker(Context context, final CircleButton colourButton,
                                        final Category categoryEdited) {
        final CategoryDao db = new CategoryDao(context);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_colour_picker, null);
        int selectedColour = colourButton.getCircleColor();
        // Categories are read once when the picker opens, for the in-use label.
        final List<Category> categories = db.getAll();

        final TextView selectedLabel = ViewUtils.findView(dialogView, R.id.selected_label);

        // Create colour picker grid view
        final ColorPickerAdapter colorAdapter = new ColorPickerAdapter(context, CategoryDao.colours);
        colorAdapter.selectColor(selectedColour);
        colorAdapter.setOnColorSelectedListener(new ColorPickerAdapter.OnColorSelectedListener() {
            @Override
            public void onColorSelected(int colour, int index) {
                // The label is refreshed on each tap, before the choice is confirmed.
                updateSelectedLabel(context, colour, categories, categoryEdited, selectedLabel);
            }
        });

        GridView colorGrid = ViewUtils.findView(dialogView, R.id.colors_grid);
        colorGrid.setNumColumns(5);
        colorGrid.setAdapter(colorAdapter);

        // The initial label is for the button's current colour and is shown before any tap.
        updateSelectedLabel(context, selectedColour, categories, categoryEdited, selectedLabel);

        new AlertDialog.Builder(context)
                .setTitle(R.string.workout_category_select_colour)
                .setView(dialogView)
                .setPositiveButton(R.string.dialog_button_select_colour, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // Null when nothing is selected, so the button keeps its colour. Cancel
                        // also leaves it unchanged.
                        Integer selectedColor = colorAdapter.getSelectedItem();
                        if (selectedColor != null) {
                            colourButton.setColor(selectedColor);
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_button_cancel, null)
                .create()
                .show();
    }

    /**
     * Update the currently selected colour label
     *
     * @param context        {@link android.content.Context} to use to retrieve the string
     * @param selectedColour Colour that has been selected
     * @param categories     Application's current workout categories
     * @param categoryEdited Workout category being edited, if in creation this will be {@code null}
     * @param selectedLabel  Selected colour label to update
     */
    private static void updateSelectedLabel(Context context, int selectedColour, List<Category> categories,
                                            Category categoryEdited, TextView selectedLabel) {
        Category hasColour = null;
        for (Category workoutCategory : categories) {
            // Skip the edited category itself, so its own colour reads as not in use.
            if (categoryEdited != null && categoryEdited.getId() == workoutCategory.getId()) {
                continue;
            }
            // First match wins; if two categories share the colour, only the earlier one in the
            // list is named.
            if (workoutCategory.getColour() == selectedColour) {
                hasColour = workoutCategory;
                break;
            }
        }

        String colourUsedText;
        if (hasColour == null) {
            colourUsedText = context.getString(R.string.workout_category_not_in_use);
        } else {
            colourUsedText = context.getString(R.string.workout_category_in_use, hasColour.getName());
        }
        // The label text is rendered through Html.fromHtml.
        selectedLabel.setText(Html.fromHtml(colourUsedText));
    }
}
