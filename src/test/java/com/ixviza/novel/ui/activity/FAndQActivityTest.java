/*
 * Checks that the FAQ list keeps one answer open at a time: the first answer starts open, tapping
 * the second closes the ones before and after it, and the feedback link starts FeedbackActivity.
 * answerShown reads the visibility of the tv_child_content answer view in a bound row.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;

import org.junit.Test;

public class FAndQActivityTest extends AppTest {

    private static int answerShown(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_child_content).getVisibility();
    }

    @Test
    public void oneQuestionIsOpenAtATime() {
        FAndQActivity activity = start(FAndQActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // Waiting for position 2 makes sure the first three rows are bound before their answers
        // are read.
        waitFor(() -> list.findViewHolderForAdapterPosition(2) != null);
        assertEquals(View.VISIBLE, answerShown(list, 0));
        assertEquals(View.GONE, answerShown(list, 1));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> answerShown(list, 1) == View.VISIBLE);
        assertEquals(View.GONE, answerShown(list, 0));
        assertEquals(View.GONE, answerShown(list, 2));

        click(activity, R.id.tv_feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
