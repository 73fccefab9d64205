/*
 * Checks the gesture bookkeeping inherited from BaseGestureDetector through a small subclass. That
 * subclass starts a gesture on a second finger's down, tracks moves and ends on that finger's up.
 * The test sends synthetic two-pointer events and checks in-progress state, event time, time delta
 * and the current and previous pressures.
 */
package com.dalladex.arabmensuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseGestureDetectorTest {

    /** A caller's detector: a gesture runs from the second finger's down to its up. */
    static class TwoFingerDetector extends BaseGestureDetector {
        TwoFingerDetector() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected void handleStartEvent(int actionCode, MotionEvent event) {
            // Only a pointer-down starts a gesture; a first finger's ACTION_DOWN is ignored.
            if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
                // Drops any events left from an earlier gesture before the copy is stored, so
                // previous and current start out as the same event.
                resetEvents();
                previousEvent = MotionEvent.obtain(event);
                updateEvents(event);
                inProgress = true;
            }
        }

        @Override
        protected void handleInProgressEvent(int actionCode, MotionEvent event) {
            if (actionCode == MotionEvent.ACTION_POINTER_UP) {
                resetEvents();
            } else if (actionCode == MotionEvent.ACTION_MOVE) {
                // The update runs while previousEvent still holds the last event, so the deltas
                // compare this event with that one; only afterwards is the old copy recycled and
                // replaced.
                updateEvents(event);
                previousEvent.recycle();
                previousEvent = MotionEvent.obtain(event);
            }
        }
    }

    /**
     * Builds two pointers, ids 0 and 1, at (100,100) and (200,100), both with the given pressure.
     * The down time stays 1000 and only the event time varies.
     */
    static MotionEvent twoFingers(long time, int action, float pressure) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 * (i + 1);
            coords[i].y = 100;
            coords[i].pressure = pressure;
        }
        return MotionEvent.obtain(1000, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void followsATwoFingerGesture() {
        TwoFingerDetector detector = new TwoFingerDetector();
        // Puts pointer index 1 into the action's index bits, so the action means "second pointer
        // down" or "second pointer up".
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        // The pointer index in the action is masked off, so the second finger's down starts it.
        detector.onTouchEvent(twoFingers(1000, MotionEvent.ACTION_POINTER_DOWN | second, 0.5f));
        assertTrue(detector.isInProgress());

        detector.onTouchEvent(twoFingers(1016, MotionEvent.ACTION_MOVE, 0.8f));
        // The previous event is the start at 1000, so the delta is 1016 - 1000 = 16 and the
        // pressures are this move's 0.8 and the start's 0.5.
        assertEquals(1016, detector.getEventTime());
        assertEquals(16, detector.getTimeDelta());
        assertEquals(0.8f, detector.currentPressure, 0.001f);
        assertEquals(0.5f, detector.previousPressure, 0.001f);

        detector.onTouchEvent(twoFingers(1030, MotionEvent.ACTION_POINTER_UP | second, 0.8f));
        // Lifting the second finger ends the gesture.
        assertFalse(detector.isInProgress());
    }
}
