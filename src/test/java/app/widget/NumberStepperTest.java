/*
 * Checks NumberStepper, which ties an EditText to an up view and a down view with a fixed step.
 * From an empty field, one up step of 2.5 gives "2.5", and two down steps stop at "0.0" instead of
 * going negative. With decimals off, 7 plus a step of 1 shows "8".
 */
package app.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NumberStepperTest {

    @Test
    public void theButtonsStepTheFieldAndStopAtZero() {
        Context context = RuntimeEnvironment.getApplication();
        EditText weight = new EditText(context);
        View up = new View(context);
        View down = new View(context);
        NumberStepper.create(weight, up, down, 2.5);

        up.performClick();
        assertEquals("2.5", weight.getText().toString());
        down.performClick();
        // The second step would reach -2.5; the field stays at 0.0.
        down.performClick();
        assertEquals("0.0", weight.getText().toString());

        EditText reps = new EditText(context);
        View repsUp = new View(context);
        // create returns the stepper, so decimals can be switched off in the same statement.
        NumberStepper.create(reps, repsUp, new View(context), 1.0).setDecimal(false);
        reps.setText("7");
        repsUp.performClick();
        assertEquals("8", reps.getText().toString());
    }
}
