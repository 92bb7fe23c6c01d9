// Stand-in for barteksc android-pdf-viewer (com.github.barteksc.pdfviewer, not served here): a plain view that can't render PDF pages; it shows the loaded file's name.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

/** Takes a PDF file through its configurator; draws the file name instead of the pages. */
public class PDFView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14f * getResources().getDisplayMetrics().density);
    }

    /**
     * The file is only stored for drawing its name; the library's PDFView opens and renders the
     * document's pages.
     */
    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Drops the loaded document. */
    public void recycle() {
        file = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (file != null) canvas.drawText(file.getName(), getWidth() / 2f, getHeight() / 2f, paint);
    }

    public class Configurator {
        private final File source;
        private int defaultPage;
        private boolean enableSwipe = true;
        private boolean enableDoubletap = true;

        private Configurator(File source) {
            this.source = source;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            enableDoubletap = enable;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            enableSwipe = enable;
            return this;
        }

        /**
         * Only stores the file; defaultPage, enableSwipe and enableDoubletap are never read,
         * whereas the library loads the document with them.
         */
        public void load() {
            file = source;
            invalidate();
        }
    }
}
