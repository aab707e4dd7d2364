/*
 * Renders a laid-out view into an ARGB bitmap over a background color, optionally stacks centered
 * text blocks above it, and writes the result as a PNG file named with a prefix plus a millisecond
 * timestamp. The setters configure one instance and return it for chaining; saveSnapshot then runs
 * captureView (view first, then text) and createSnapshotFile in that order. Rendering failures and
 * I/O exceptions come back as a SnapshotResult error string instead of being thrown.
 */
package com.github.talderia.galtavo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import app.files.FileStorage;
import com.github.talderia.galtavo.model.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SnapshotCapture {
    /**
     * Drawn above the view in list order; a null or empty list skips the text pass.
     */
    private List<TextBlock> textBlocks;
    /**
     * Either may be null, in which case a default-constructed Padding is used.
     */
    private Padding viewPadding, textPadding;
    private String fileNamePrefix = "GaltaVo_Snapshot";
    /**
     * Transparent unless setBackgroundColor is called, so padding and uncovered areas stay
     * see-through in the PNG.
     */
    private int backgroundColor = Color.TRANSPARENT;
    private final Context context;

    public SnapshotCapture(Context context) {
        this.context = context;
    }

    /**
     * The bitmap is the view's current size plus padding, so a 400x300 view with 10 on every side
     * gives 420x320; the view must already have a nonzero size, because createBitmap throws for
     * zero width or height.
     */
    private Bitmap renderViewWithPadding(View viewToCapture) {
        Padding padding = (viewPadding != null) ? viewPadding : new Padding();
        Bitmap bitmap = Bitmap.createBitmap(
                viewToCapture.getWidth() + padding.getLeft() + padding.getRight(),
                viewToCapture.getHeight() + padding.getTop() + padding.getBottom(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background is filled before the view is drawn, so it shows through the padding and
        // through transparent parts of the view.
        canvas.drawColor(backgroundColor);
        canvas.save();
        // Translating by the left and top padding puts the view's origin inside the padded area;
        // restore undoes the translation before returning.
        canvas.translate(padding.getLeft(), padding.getTop());
        viewToCapture.draw(canvas);
        canvas.restore();
        return bitmap;
    }

    private File createSnapshotFile() throws IOException {
        String fileName = buildFileName();
        return new FileStorage().createFile(fileName, true);
    }

    /**
     * Milliseconds in the timestamp keep successive snapshot names distinct unless two are made
     * within the same millisecond.
     */
    private String buildFileName() {
        Calendar now = Calendar.getInstance();
        String nowString = DateUtils.formatCalendar(now, "yyyy_MM_dd_HH_mm_ss_SSS");
        return fileNamePrefix + "_" + nowString + ".png";
    }

    /**
     * Keeps the original width and stacks the text above the image. With top and bottom text
     * padding of 8 and two layouts 40 and 30 pixels tall over a 320-pixel image, the height is 320
     * + 16 + 70 = 406; text starts at y 8 and 48, and the image at 78 + 8 = 86.
     */
    private Bitmap drawTextBlocks(Bitmap originalBitmap) {
        Padding padding = (textPadding != null) ? textPadding : new Padding();
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight() + padding.getTop() + padding.getBottom();
        List<StaticLayout> renderedText = new ArrayList<>(textBlocks.size());

        for (TextBlock block : textBlocks) {
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(block.getColor());
            textPaint.setTextSize(block.getTextSize());
            // CENTER alignment, together with the width / 2 translation when drawing, centers each
            // line horizontally on the bitmap.
            textPaint.setTextAlign(Paint.Align.CENTER);
            switch (block.getStyle()) {
                case BOLD: textPaint.setTypeface(Typeface.DEFAULT_BOLD); break;
                default: break;
            }
            // Wraps at the bitmap width with no extra line spacing; the height is measured here so
            // the final bitmap can be sized before anything is drawn.
            StaticLayout staticLayout = new StaticLayout(block.getText(), textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            height += staticLayout.getHeight();
            renderedText.add(staticLayout);
        }

        Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(backgroundColor);
        int startTextTop = padding.getTop();
        for (StaticLayout layout : renderedText) {
            canvas.save();
            canvas.translate(width / 2f, startTextTop);
            layout.draw(canvas);
            canvas.restore();

            startTextTop += layout.getHeight();
        }
        canvas.drawBitmap(originalBitmap, 0, startTextTop + padding.getBottom(), null);
        return newBitmap;
    }

    /**
     * A null view, or any exception while rendering, becomes an error Result carrying a message,
     * so nothing is thrown from here.
     */
    private Result<Bitmap> captureView(View viewToCapture) {
        if (viewToCapture == null) {
            return Result.error("view was null");
        }

        try {
            Bitmap bitmap = renderViewWithPadding(viewToCapture);
            if (!CollectionUtils.isNullOrEmpty(textBlocks)) {
                bitmap = drawTextBlocks(bitmap);
            }
            return Result.success(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return Result.error(e.toString());
        }
    }

    /**
     * Returns an error when rendering fails or PNG compression reports false, and otherwise a
     * result wrapping the written file; the stream is closed in finally on every path, including
     * the early returns.
     */
    public SnapshotResult saveSnapshot(View viewToCapture) {
        FileOutputStream fos = null;
        try {
            Result<Bitmap> result = captureView(viewToCapture);
            if (result.isError()) {
                return SnapshotResult.error("bitmap could not be rendered: " + result.getError());
            }
            Bitmap bitmap = result.getValue();
            File snapshotFile = createSnapshotFile();
            fos = new FileOutputStream(snapshotFile);
            // PNG is lossless, so the quality argument 100 does not change the output.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                return SnapshotResult.error("bitmap could not be compressed to file: " + snapshotFile.getPath());
            } else {
                return SnapshotResult.success(new SnapshotResult.SnapshotFile(snapshotFile));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return SnapshotResult.error(e.toString());
        } finally {
            FileUtils.closeQuietly(fos);
        }
    }

    public SnapshotCapture setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public SnapshotCapture setFileNamePrefix(String fileNamePrefix) {
        this.fileNamePrefix = fileNamePrefix;
        return this;
    }

    public SnapshotCapture setViewPadding(Padding padding) {
        this.viewPadding = padding;
        return this;
    }

    public SnapshotCapture setTextPadding(Padding padding) {
        this.textPadding = padding;
        return this;
    }

    public SnapshotCapture setTextBlocks(List<TextBlock> textBlocks) {
        this.textBlocks = textBlocks;
        return this;
    }

    /**
     * The private factories set either the file or the error and leave the other null, and only
     * SnapshotCapture can call them.
     */
    public static class SnapshotResult extends ShareResult<SnapshotResult.SnapshotFile, String> {
        private SnapshotResult(SnapshotFile snapshotFile, String error) {
            super(snapshotFile, error);
        }

        private static SnapshotResult error(String error) {
            return new SnapshotResult(null, error);
        }

        private static SnapshotResult success(SnapshotFile snapshotFile) {
            return new SnapshotResult(snapshotFile, null);
        }

        /**
         * Wraps the saved snapshot file
         */
        public static class SnapshotFile {
            private final File file;

            public SnapshotFile(File file) {
                this.file = file;
            }

            public File getFile() {
                return this.file;
            }
        }
    }

    /**
     * Immutable description of one text block; textSize is passed to Paint.setTextSize and so is
     * in pixels, and color is an ARGB int.
     */
    public static class TextBlock {
        private final String text;
        private final int textSize;
        private final int color;
        private final TextBlockStyle style;

        public TextBlock(String text, int textSize, int color, TextBlockStyle style) {
            this.text = text;
            this.textSize = textSize;
            this.color = color;
            this.style = style;
        }

        public int getColor() {
            return color;
        }

        public int getTextSize() {
            return textSize;
        }

        public TextBlockStyle getStyle() {
            return style;
        }

        public String getText() {
            return text;
        }

        /**
         * Only BOLD changes the typeface in drawTextBlocks; NORMAL keeps the paint's default.
         */
        public enum TextBlockStyle {
            NORMAL, BOLD;
        }
    }
}
