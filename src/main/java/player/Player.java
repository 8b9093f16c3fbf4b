/*
 * Thin wrapper that forwards release, stop and volume calls to a PlayerEngine it creates from a
 * view and a callback listener.
 */
package player;

import androidx.annotation.NonNull;

import engine.PlayerCallbacks;

import video.ViewState2;

public class Player {

    /**
     * Public and mutable, so other code can set it to null; each method checks it before
     * forwarding.
     */
    public engine.PlayerEngine delegate;

    /**
     *  Cannot be null
     * @param videoView
     */
    public Player(@NonNull ViewState2 videoView,
                  @NonNull PlayerCallbacks.Listener callbacks) {
        delegate = new engine.PlayerEngine(videoView, callbacks);
    }

    public void release() {
        if(null != delegate){
            delegate.stop();
            delegate.release();
        }
    }

    public void stop() {
        if(null != delegate){
            delegate.stop();
        }
    }

    public void setVolume(float volume) {

        if(null != delegate){
            delegate.setVolume(volume);
        }
    }
}
