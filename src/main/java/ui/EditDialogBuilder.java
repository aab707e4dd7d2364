/*
 * Collects a title, prefilled text, an item and a listener, and show builds an alert dialog around
 * one inflated text-field view. Pressing OK trims the entered text and hands it, together with the
 * item, to the listener; cancel does nothing. The view is kept, so the same builder can show the
 * dialog again.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.talderia.galtavo.R;
import com.github.talderia.galtavo.util.ViewUtils;

/**
 * Builder to neatly handle some boilerplate for edit text dialogs.
 */
public class EditDialogBuilder<T> {

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private T item;
    private OnTextConfirmedListener<T> listener;

    /**
     * Inflated on the first show and reused on every later show.
     */
    private View view;
    private EditText editText; // loaded from view

    public EditDialogBuilder(Context context) {
        this.context = context;
    }

    public EditDialogBuilder<T> setListener(OnTextConfirmedListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public EditDialogBuilder<T> setItem(T item) {
        this.item = item;
        return this;
    }

    public EditDialogBuilder<T> setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public EditDialogBuilder<T> setTitle(int title) {
        this.title = context.getString(title);
        return this;
    }

    public void show() {
        // A reused view must first be detached from its old dialog, because Android refuses to add
        // a view that already has a parent.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null);
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        editText = ViewUtils.findView(view, R.id.edit_text);
        // Prefills the field with the message, so editing starts from the current text.
        editText.setText(message);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setPositiveButton(R.string.generic_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String value = editText.getText().toString().trim();
                                // The listener is called without a null check, so setListener must
                                // run before OK is pressed.
                                listener.onConfirm(item, value);
                            }
                        })
                .setNegativeButton(R.string.generic_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Nothing to do.
                    }
                })
                .setView(view)
                .show();
    }
}
