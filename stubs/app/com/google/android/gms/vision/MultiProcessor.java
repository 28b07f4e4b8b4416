// Stands in for com.google.android.gms.vision.MultiProcessor (Google Mobile Vision), not served.
package com.google.android.gms.vision;

import android.util.SparseArray;
import android.util.SparseIntArray;

/** Keeps one tracker per detected id; an id missing for more than MAX_GAP frames is done. */
public class MultiProcessor<T> implements Detector.Processor<T> {
    /**
     * The gap is fixed in this stub and has no setter, while the library's Builder lets callers
     * change it through setMaxGapFrames.
     */
    private static final int MAX_GAP = 3;
    private final Factory<T> mFactory;
    private final SparseArray<Tracker<T>> mTrackers = new SparseArray<>();
    private final SparseIntArray mMisses = new SparseIntArray();

    public interface Factory<T> {
        Tracker<T> create(T item);
    }

    public static class Builder<T> {
        private final Factory<T> mFactory;

        public Builder(Factory<T> factory) {
            mFactory = factory;
        }

        public MultiProcessor<T> build() {
            return new MultiProcessor<>(mFactory);
        }
    }

    private MultiProcessor(Factory<T> factory) {
        mFactory = factory;
    }

    @Override
    public void receiveDetections(Detector.Detections<T> detections) {
        SparseArray<T> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); i++) {
            int id = items.keyAt(i);
            T item = items.valueAt(i);
            Tracker<T> tracker = mTrackers.get(id);
            if (tracker == null) {
                tracker = mFactory.create(item);
                mTrackers.put(id, tracker);
                tracker.onNewItem(id, item);
            }
            mMisses.delete(id);
            tracker.onUpdate(detections, item);
        }
        for (int i = mTrackers.size() - 1; i >= 0; i--) {
            int id = mTrackers.keyAt(i);
            if (items.indexOfKey(id) >= 0) {
                continue;
            }
            int misses = mMisses.get(id) + 1;
            if (misses > MAX_GAP) {
                mTrackers.valueAt(i).onDone();
                mTrackers.removeAt(i);
                mMisses.delete(id);
            } else {
                mMisses.put(id, misses);
                mTrackers.valueAt(i).onMissing(detections);
            }
        }
    }

    @Override
    public void release() {
        for (int i = 0; i < mTrackers.size(); i++) {
            mTrackers.valueAt(i).onDone();
        }
        mTrackers.clear();
        mMisses.clear();
    }
}
