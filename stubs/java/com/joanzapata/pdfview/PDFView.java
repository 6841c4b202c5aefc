// Stand-in for com.joanzapata.pdfview.PDFView, written from the app's callers. It renders nothing:
// it reads the PDF, counts its pages and shows the file name and which page of how many is on
// screen; with swipe on, a horizontal swipe turns the page. fromFile throws at once when the file
// is missing.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private String name = "";
    private int pageCount;
    private final List<Integer> shown = new ArrayList<>();
    private int current;
    private boolean swipe;
    private float downX;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromFile(File file) {
        if (!file.isFile()) {
            throw new RuntimeException(new FileNotFoundException(file.getAbsolutePath()));
        }
        return new Configurator(file);
    }

    private void show(int index) {
        current = index;
        if (shown.isEmpty()) {
            setText(name + "\n共 " + pageCount + " 页");
        } else {
            setText(name + "\n第 " + (shown.get(index) + 1) + " 页 / 共 " + pageCount + " 页");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipe || shown.isEmpty()) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            float min = 48 * getResources().getDisplayMetrics().density;
            if (dx < -min && current < shown.size() - 1) {
                show(current + 1);
            } else if (dx > min && current > 0) {
                show(current - 1);
            }
        }
        return true;
    }

    public class Configurator {
        private final File file;
        private int[] pages;
        private int defaultPage = 1;
        private boolean enableSwipe = true;

        private Configurator(File file) {
            this.file = file;
        }

        /** 只显示这些页（从 0 开始） */
        public Configurator pages(int... pages) {
            this.pages = pages;
            return this;
        }

        /** 首先显示的页（从 1 开始，按显示的页数） */
        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * The argument is ignored in this stub; in the library, true draws a small minimap of the
         * part of the page on screen.
         */
        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        /**
         * Nothing is decoded or drawn here: the page count is the number of /Type /Page markers in
         * the raw bytes, and only a line of text is shown, whereas the library renders the pages.
         */
        public void load() {
            String text;
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                byte[] bytes = new byte[(int) in.length()];
                in.readFully(bytes);
                text = new String(bytes, "ISO-8859-1");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            int count = 0;
            Matcher m = PAGE.matcher(text);
            while (m.find()) {
                count++;
            }
            name = file.getName();
            pageCount = count;
            swipe = enableSwipe;
            shown.clear();
            if (pages == null) {
                for (int i = 0; i < count; i++) {
                    shown.add(i);
                }
            } else {
                for (int page : pages) {
                    if (page >= 0 && page < count) {
                        shown.add(page);
                    }
                }
            }
            show(Math.max(0, Math.min(defaultPage - 1, shown.size() - 1)));
        }
    }
}
