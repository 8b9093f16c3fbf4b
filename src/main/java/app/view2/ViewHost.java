/*
 * Hosts a custom view's logic, passing drawing, touch events, listeners and model attachment to a
 * ViewRenderer, attribute inflation to a ViewInflater and measuring to a ViewMeasurer. The
 * renderer and inflater each get the same ViewState2 at construction. The measurer is handed the
 * current state field on every measure() call.
 */
package app.view2;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import component.ComponentModel;
import viewrender.ViewInflater;
import viewrender.ViewMeasurer;
import viewrender.ViewRenderer;
import viewstate.ViewState2;

public class ViewHost {
    public ViewState2 state;
    public ViewRenderer renderer;
    public ViewMeasurer measurer;
    public ViewInflater inflater;

    public ViewHost() {
        state = new ViewState2();
        renderer = new ViewRenderer(state);
        measurer = new ViewMeasurer();
        inflater = new ViewInflater(state);
    }

    public void draw(@NonNull Canvas canvas) {
        renderer.draw(canvas);
    }

    @NonNull
    public ViewState2 getState() {
        // Recreates state only if the public field was set to null; the new instance is not handed
        // to the renderer or inflater.
        if (null == state) {
            state = new ViewState2();
        }
        return state;
    }

    public void inflate(@NonNull Context context, AttributeSet attributeSet) {
        inflater.inflate(context, attributeSet);
    }

    public Pair<Integer, Integer> measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads the field directly rather than through getState(), so a null state reaches the
        // measurer as null.
        return measurer.measure(state, widthMeasureSpec, heightMeasureSpec);
    }

    public void addListener(ViewRenderer.RendererListener rendererListener) {
        renderer.addListener(rendererListener);
    }

    public void onTouchEvent(MotionEvent event) {
        renderer.onTouchEvent(event);
    }

    public void attach(ComponentModel model) {
        renderer.attach(model);
    }
}
