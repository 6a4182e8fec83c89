/*
 * Relays item-selection events from a data-binding adapter to a shared listener, adding the source
 * id set at construction so one listener can handle several adapter views.
 */
package com.obnerex.community.generated.callback;

public final class OnItemSelected implements androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected{
    final Listener mListener;
    final int mSourceId;
    public OnItemSelected(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> parent,android.view.View view,int position,long id) {
        // Parent, view, position and row id pass through unchanged; only the source id is
        // prepended.
        mListener._internalCallbackOnItemSelected(mSourceId, parent, view, position, id);
    }

    public interface Listener {
        void _internalCallbackOnItemSelected(int sourceId , android.widget.AdapterView<?> parent, android.view.View view, int position, long id);
    }
}
