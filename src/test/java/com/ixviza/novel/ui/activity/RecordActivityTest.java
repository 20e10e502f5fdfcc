/*
 * Checks the record screen's lists after the reader buys one chapter: type 2 shows a recharge row
 * and type 3 the chapter purchase that cost 10 coins. firstRow opens a fresh screen for each type
 * and waits until its first row holds the view expected for that type.
 */
package com.ixviza.novel.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.novel.AppTest;
import com.ixviza.novel.R;
import com.ixviza.novel.utils.RetrofitUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RecordActivityTest extends AppTest {

    /** The first row of the records of that type, once it shows the view idShown. */
    private static View firstRow(int type, int idShown) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class).putExtra("type", type);
        RecordActivity activity = start(RecordActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        // findViewHolderForAdapterPosition gives null until data has arrived and a layout pass has
        // run, so the row is read only when both checks hold.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && list.findViewHolderForAdapterPosition(0).itemView.findViewById(idShown) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsShowARechargeAndAConsumption() {
        login("reader@example.com", "reader123");
        // Buys chapter 5 of book 1 through the API directly, which gives the consumption list its
        // row; this test creates no recharge.
        RetrofitUtil.getApiClient().buyOneChapter("1", 5).blockingFirst();

        View recharge = firstRow(2, R.id.tv_price);
        assertEquals("Amount: 0.99", text(recharge, R.id.tv_price));
        assertEquals("Coins: + 100", text(recharge, R.id.tv_coins));

        View consumption = firstRow(3, R.id.tv_consumption_count);
        assertEquals("10 coins", text(consumption, R.id.tv_consumption_count));
        assertEquals("The Lantern Keeper - Chapter 5 The Answer", text(consumption, R.id.tv_book_title));
    }
}
