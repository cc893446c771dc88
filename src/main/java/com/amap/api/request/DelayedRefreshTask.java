/*
 * Timer task that posts empty message 19 to the owner's handler, so the work runs on that
 * handler's thread.
 */
package com.amap.api.request;

import java.util.TimerTask;

final class DelayedRefreshTask extends TimerTask {
    final ArchiveSlotClickListener6 owner;

    DelayedRefreshTask(ArchiveSlotClickListener6 refresher) {
        this.owner = refresher;
    }

    @Override
    public final void run() {
        this.owner.handler.sendEmptyMessage(19);
    }
}
