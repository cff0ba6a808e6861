// Stands in for PatternLockView (com.andrognito.patternlockview, not on Maven Central): a plain view that takes a drawn pattern and tells its listeners.
package com.andrognito.patternlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class PatternLockView extends View {

    public interface PatternViewMode {
        int CORRECT = 0;
        int WRONG = 2;
    }

    public static class Dot {
        private final int id;

        public Dot(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    public interface PatternLockViewListener {
        void onStarted();

        void onProgress(List<Dot> progressPattern);

        void onComplete(List<Dot> pattern);

        void onCleared();
    }

    private final List<PatternLockViewListener> listeners = new ArrayList<>();
    private final List<Dot> pattern = new ArrayList<>();
    private boolean inputEnabled = true;

    public PatternLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPatternLockListener(PatternLockViewListener listener) {
        listeners.add(listener);
    }

    public void removePatternLockListener(PatternLockViewListener listener) {
        listeners.remove(listener);
    }

    public List<Dot> getPattern() {
        return new ArrayList<>(pattern);
    }

    public boolean isInputEnabled() {
        return inputEnabled;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    /**
     * In this stub the mode is ignored and the view only redraws; the library's PatternLockView
     * keeps the mode and draws the pattern in the colour set for it.
     */
    public void setViewMode(int viewMode) {
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) listener.onCleared();
    }

    /** What a finger does: touches the first dot, passes over the others and lifts; ignored while input is off. */
    public void drawPattern(List<Dot> dots) {
        if (!inputEnabled) return;
        pattern.clear();
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) listener.onStarted();
        for (Dot dot : dots) {
            pattern.add(dot);
            for (PatternLockViewListener listener : new ArrayList<>(listeners)) listener.onProgress(getPattern());
        }
        for (PatternLockViewListener listener : new ArrayList<>(listeners)) listener.onComplete(getPattern());
    }
}
