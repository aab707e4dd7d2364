/*
 * Routes a view click to TrainingLogFragment's static comment handler, passing the stored fragment
 * and the clicked view along unchanged.
 */
package app.traininglog.summary;

import android.view.View;

public final class CommentClickHandler implements View.OnClickListener {

    public final TrainingLogFragment host;

    public CommentClickHandler(TrainingLogFragment host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        TrainingLogFragment.onCommentClickStatic(host, v);
    }
}
