/*
 * Turns two buttons into increase and decrease controls for a numeric EditText. create attaches a
 * ClickRepeater to each button, one with the positive step and one with the negative, and both
 * report through the same StepListener to adjust. adjust parses the current text, adds the step,
 * keeps the result non-negative unless negatives are allowed, and writes it back as a two-decimal
 * or whole number. A tap gives one step, while a long press repeats steps until the finger lifts.
 */
package app.widget;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.github.talderia.galtavo.util.MathUtils;

public class NumberStepper {

    private final EditText editText;

    private boolean decimal = true;
    private boolean allowNegative = false;

    private ClickRepeater.StepListener stepListener = new ClickRepeater.StepListener() {
        @Override
        public void onStep(double stepValue) {
            adjust(stepValue);
        }
    };

    private NumberStepper(EditText editText, View increaseButton, View decreaseButton, double stepValue) {
        this.editText = editText;

        new ClickRepeater(increaseButton, stepValue, stepListener);
        new ClickRepeater(decreaseButton, -stepValue, stepListener);
    }

    private void adjust(double stepValue) {
        double currentValue = readValue();
        double steppedValue = currentValue + stepValue;

        // With negatives disallowed, the value floors at 0: text 0.5 with step -1 gives -0.5,
        // which is written as 0.
        if (steppedValue < 0 && !allowNegative) {
            steppedValue = 0;
        }

        writeValue(steppedValue);
    }

    private double readValue() {
        String rawText = editText.getText().toString().trim();
        // Text that doesn't parse, blank text included, is logged and read as 0, so stepping then
        // starts from zero.
        double value = 0;

        try {
            value = Double.parseDouble(rawText);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return value;
    }

    public static NumberStepper create(EditText editText, View increaseButton, View decreaseButton, double stepValue) {
        return new NumberStepper(editText, increaseButton, decreaseButton, stepValue);
    }

    private void writeValue(double value) {
        String valueText;

        if (decimal) {
            valueText = String.valueOf(MathUtils.roundToTwoDecimals(value));
        } else {
            // The integer cast truncates toward zero: 2.5 stepped by 1 gives 3.5, which is written
            // as 3.
            valueText = String.valueOf((int) value);
        }

        editText.setText(valueText);
    }

    public NumberStepper setDecimal(boolean decimal) {
        this.decimal = decimal;
        return this;
    }

    static class ClickRepeater {

        private final View target;
        private final double step;
        private final Handler handler;
        private final RepeatTask repeatTask;
        private final StepListener listener;

        /**
         * Shared by the long-click listener, the touch listener and RepeatTask. It is true from a
         * long press until the touch ends, and RepeatTask stops once it is false.
         */
        private boolean pressed;

        public ClickRepeater(View target, double step, StepListener listener) {
            this.target = target;
            this.step = step;
            // Bound to the constructing thread's looper, so the stepper must be built on a thread
            // that has one, such as the UI thread.
            this.handler = new Handler();
            this.repeatTask = new RepeatTask();
            this.listener = listener;

            this.attachListeners();
        }

        private View.OnClickListener createClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyStep();
                }
            };
        }

        private View.OnLongClickListener createLongClickListener() {
            return new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press starts repetition at once by posting RepeatTask, which takes
                    // the first step immediately.
                    pressed = true;
                    handler.post(repeatTask);
                    return false;
                }
            };
        }

        private View.OnTouchListener createTouchListener() {
            return new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ends a running repeat. Returning false lets the view still detect its
                    // click and long press.
                    if (pressed && event != null) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                            pressed = false;
                            handler.removeCallbacks(repeatTask);
                        }
                    }

                    return false;
                }
            };
        }

        private void attachListeners() {
            target.setOnClickListener(createClickListener());
            target.setOnLongClickListener(createLongClickListener());
            target.setOnTouchListener(createTouchListener());
        }

        private void notifyStep() {
            if (listener != null) {
                listener.onStep(step);
            }
        }

        private class RepeatTask implements Runnable {

            @Override
            public void run() {
                if (!pressed) {
                    return;
                }

                notifyStep();

                // Reposts itself every 100 ms, so holding a button with step 0.5 adds about 5 per
                // second after the first step.
                handler.postDelayed(this, 100);
            }
        }

        public interface StepListener {
            void onStep(double step);
        }
    }
}
