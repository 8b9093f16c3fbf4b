package app.callback;

import android.view.View;

/**
 * A data-bound view's click, handed to its binding with the id of the view it came from, as the
 * data-binding compiler's generated click callbacks do.
 */
public final class ClickHandler implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public ClickHandler(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener.onClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        void onClick(int sourceId, View callbackArg_0);
    }
}
