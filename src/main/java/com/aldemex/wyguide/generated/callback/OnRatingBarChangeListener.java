/*
 * Forwards RatingBar rating changes to a shared Listener, tagging each call with the sourceId
 * fixed at construction so one listener can tell its sources apart.
 */
package com.aldemex.wyguide.generated.callback;

public final class OnRatingBarChangeListener implements android.widget.RatingBar.OnRatingBarChangeListener {
    final Listener mListener;
    final int mSourceId;
    public OnRatingBarChangeListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onRatingChanged(android.widget.RatingBar ratingBar, float rating, boolean fromUser) {
        // Passes every argument through unchanged; a null mListener throws NullPointerException
        // here.
        mListener._internalCallbackOnRatingChanged(mSourceId, ratingBar, rating, fromUser);
    }
    public interface Listener {
        void _internalCallbackOnRatingChanged(int sourceId , android.widget.RatingBar ratingBar, float rating, boolean fromUser);
    }
}
