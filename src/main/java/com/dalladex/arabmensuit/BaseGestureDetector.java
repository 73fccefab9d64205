/*
 * Base for touch gesture detectors: onTouchEvent strips the pointer index from each action and
 * passes it to handleStartEvent while no gesture is in progress, or to handleInProgressEvent once
 * inProgress is true. Subclasses keep the previous and current events, from which updateEvents
 * derives the time gap and both pressures; resetEvents recycles both events and ends the gesture.
 */
package com.dalladex.arabmensuit;

import android.content.Context;
import android.view.MotionEvent;

public abstract class BaseGestureDetector {
    protected final Context context;
    protected boolean inProgress;
    /**
     * Both stored events are recycled by resetEvents, so neither may be an event that other code
     * still uses.
     */
    protected MotionEvent previousEvent;
    protected MotionEvent currentEvent;
    protected float currentPressure;
    protected float previousPressure;
    protected long timeDelta;

    public BaseGestureDetector(Context context){
        this.context = context;
    }

    protected void resetEvents(){
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
            this.previousEvent = null;
        }

        if (this.currentEvent != null) {
            this.currentEvent.recycle();
            this.currentEvent = null;
        }

        this.inProgress = false;
    }

    protected abstract void handleInProgressEvent(int actionCode, MotionEvent event);

    /**
     * Needs previousEvent to be set, since its time and pressure are read; e.g. event times 1000
     * ms and 1040 ms give a timeDelta of 40.
     */
    protected void updateEvents(MotionEvent event) {
        MotionEvent prev = this.previousEvent;
        if (this.currentEvent != null) {
            this.currentEvent.recycle();
            this.currentEvent = null;
        }
        // A copy is kept because the passed event can be recycled once its dispatch ends.
        this.currentEvent = MotionEvent.obtain(event);
        this.timeDelta = event.getEventTime() - prev.getEventTime();
        this.currentPressure = event.getPressure(event.getActionIndex());
        this.previousPressure = prev.getPressure(prev.getActionIndex());
    }

    protected abstract void handleStartEvent(int actionCode, MotionEvent event);

    /**
     * Throws while currentEvent is null, that is, before the first updateEvents and after
     * resetEvents.
     */
    public long getEventTime() {
        return this.currentEvent.getEventTime();
    }

    public long getTimeDelta() {
        return this.timeDelta;
    }

    public boolean isInProgress() {
        return this.inProgress;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits.
        int actionCode = event.getAction() & MotionEvent.ACTION_MASK;
        if(!this.inProgress) {
            this.handleStartEvent(actionCode, event);
        } else {
            this.handleInProgressEvent(actionCode, event);
        }

        // Reports every event as handled, whichever handler ran.
        return true;
    }

}
