/*
 * Routes download message snapshots to a fixed set of single-thread executors so that snapshots
 * sharing an id run in order on one thread. dispatch, holding the lock on the flows list, reuses
 * the slot that already holds the id, or else takes an empty slot or the one with the fewest
 * pending ids. It records the id and then posts the snapshot. Each posted task calls the listener
 * and then removes one copy of that id under the same lock, so a slot's ids hold one entry per
 * queued snapshot.
 */
package cn.zalmevex.zip.allround;

import com.liulishuo.filedownloader.message.MessageSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class FlowDispatcher {
    /**
     * Receives every snapshot on the thread of the slot it was routed to.
     */
    public final SnapshotFlow.DispatcherListener listener;
    /**
     * Sized once in the constructor; the list also serves as the lock for every slot's ids.
     */
    public final List<FlowSlot> flows;

    public FlowDispatcher(int count, SnapshotFlow.DispatcherListener listener) {
        this.listener = listener;
        flows = new ArrayList<>();

        for (int i = 0; i < count; i++) {
            flows.add(new FlowSlot(i));
        }
    }

    public void dispatch(MessageSnapshot snapshot) {
        FlowSlot flowSlot = null;
        try {
            synchronized (flows) {
                final int id = snapshot.getId();
                // Keep messages of one task on the same flow
                for (FlowSlot slot : flows) {
                    if (slot.ids.contains(id)) {
                        flowSlot = slot;
                        break;
                    }
                }
                // Otherwise pick an empty flow or the least loaded one
                if (flowSlot == null) {
                    // A min of 0 means no size has been recorded yet. Example: sizes 3, 1, 2 give
                    // slot 0 first (min 3), then slot 1 (1 < 3), and 2 is not below 1, so slot 1
                    // wins.
                    int min = 0;
                    for (FlowSlot flow : flows) {
                        if (flow.ids.size() <= 0) {
                            flowSlot = flow;
                            break;
                        }
                        if (min == 0 || flow.ids.size() < min) {
                            min = flow.ids.size();
                            flowSlot = flow;
                        }
                    }
                }
                // The id is recorded before posting, so a later snapshot with the same id finds
                // this slot even if this one has not run yet.
                flowSlot.addId(id);
            }
        } finally {
            // Posting happens after the lock is released.
            flowSlot.postSnapshot(snapshot);
        }
    }

    public class FlowSlot {
        /**
         * One entry per pending snapshot, so duplicates are expected; read and written only under
         * the flows lock.
         */
        public final List<Integer> ids;
        public final Executor executor;

        public FlowSlot(int id) {
            ids = new ArrayList<>();
            // A single thread keeps snapshots posted to this slot in order.
            executor = ThreadPools.newThreadPool(1, "Flow-" + id);
        }

        public void addId(int id) {
            ids.add(id);
        }

        public void postSnapshot(final MessageSnapshot snapshot) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onMessage(snapshot);
                    synchronized (flows) {
                        // Integer.valueOf makes this remove(Object), dropping one matching id
                        // rather than the element at that index.
                        ids.remove(Integer.valueOf(snapshot.getId()));
                    }
                }
            });
        }
    }
}
