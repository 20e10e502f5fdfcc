/*
 * Single callback that handles push data delivered as an Android Bundle.
 */
package com.ixviza.novel.interfaces;

import android.os.Bundle;

public interface PushListener {
    void handlePush(Bundle bundle);
}
