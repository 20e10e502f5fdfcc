/*
 * Adds no behaviour of its own: each of its three constructors passes its arguments straight to
 * AppCompatTextView, so it is inflated and styled like that view.
 */
package com.ixviza.novel.ui.view.read;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view for a book's introduction on the detail page.
 */
public class ReaderTextView extends AppCompatTextView {

    public ReaderTextView(Context context) {
        super(context);
    }

    public ReaderTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReaderTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
