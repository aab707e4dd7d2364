/*
 * Adapts Optional.ifPresent to WorkoutShareFragment by passing the present Comment, together with
 * the stored builder and separator, to appendCommentLine, which appends it to the share text.
 */
package app.workout.share;

import com.github.talderia.galtavo.model.Comment;
import com.github.talderia.galtavo.util.Optional;

public final class CommentAppendCallback implements Optional.Consumer {
    public final WorkoutShareFragment fragment;
    public final StringBuilder builder;
    public final String separator;

    public CommentAppendCallback(WorkoutShareFragment workoutShareFragment, StringBuilder sb, String str) {
        this.fragment = workoutShareFragment;
        this.builder = sb;
        this.separator = str;
    }

    @Override // com.github.talderia.galtavo.util.Optional.Consumer
    public final void accept(Object obj) {
        // The cast assumes the Optional holds a Comment.
        WorkoutShareFragment.appendCommentLine(this.fragment, this.builder, this.separator, (Comment) obj);
    }
}
