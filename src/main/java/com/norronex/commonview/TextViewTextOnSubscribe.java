/*
 * Bridges a TextView's text watcher into an RxJava observer, with one watcher added for each
 * subscription.
 */
package com.norronex.commonview;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * Emits the text of a text view each time it changes; disposing removes the watcher.
 */
public class TextViewTextOnSubscribe implements ObservableSource<CharSequence> {

    private final TextView view;

    public TextViewTextOnSubscribe(TextView view) {
        this.view = view;
    }

    @Override
    public void subscribe(Observer<? super CharSequence> observer) {
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only finished edits are emitted, each as a String copy so later edits to the
                // Editable do not change a value already sent. The current text is not sent on
                // subscribe.
                observer.onNext(s.toString());
            }
        };
        // The disposable is handed over before the watcher is attached. Disposing detaches the
        // watcher, and MainThreadDisposable runs onDispose on the main thread.
        observer.onSubscribe(new MainThreadDisposable() {
            @Override
            protected void onDispose() {
                view.removeTextChangedListener(watcher);
            }
        });
        view.addTextChangedListener(watcher);
    }
}
