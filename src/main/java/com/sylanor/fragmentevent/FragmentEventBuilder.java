/*
 * Wraps a greenrobot EventBusBuilder and exposes its configuration setters, each forwarding the
 * value to the wrapped builder and returning this so calls can be chained. The package-private
 * constructor means only code in this package can create one. installDefaultEventBus ends the
 * chain: it installs the configured bus as the EventBus default and then replaces FragmentEvent's
 * shared instance.
 */
package com.sylanor.fragmentevent;

import java.util.concurrent.ExecutorService;

import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

public class FragmentEventBuilder {

    /**
     * Every setter changes this one builder, so settings pile up across chained calls until
     * installDefaultEventBus reads them.
     */
    private EventBusBuilder mBusBuilder;

    /**
     * Receives the builder to configure; the same reference is kept, not a copy.
     */
    FragmentEventBuilder(EventBusBuilder busBuilder) {
        this.mBusBuilder = busBuilder;
    }

    public FragmentEventBuilder logSubscriberExceptions(boolean logSubscriberExceptions) {
        this.mBusBuilder.logSubscriberExceptions(logSubscriberExceptions);
        return this;
    }

    public FragmentEventBuilder logNoSubscriberMessages(boolean logNoSubscriberMessages) {
        this.mBusBuilder.logNoSubscriberMessages(logNoSubscriberMessages);
        return this;
    }

    public FragmentEventBuilder sendSubscriberExceptionEvent(boolean sendSubscriberExceptionEvent) {
        this.mBusBuilder.sendSubscriberExceptionEvent(sendSubscriberExceptionEvent);
        return this;
    }

    public FragmentEventBuilder sendNoSubscriberEvent(boolean sendNoSubscriberEvent) {
        this.mBusBuilder.sendNoSubscriberEvent(sendNoSubscriberEvent);
        return this;
    }

    public FragmentEventBuilder throwSubscriberException(boolean throwSubscriberException) {
        this.mBusBuilder.throwSubscriberException(throwSubscriberException);
        return this;
    }

    public FragmentEventBuilder eventInheritance(boolean eventInheritance) {
        this.mBusBuilder.eventInheritance(eventInheritance);
        return this;
    }

    public FragmentEventBuilder executorService(ExecutorService executorService) {
        this.mBusBuilder.executorService(executorService);
        return this;
    }

    public FragmentEventBuilder skipMethodVerificationFor(Class<?> clazz) {
        this.mBusBuilder.skipMethodVerificationFor(clazz);
        return this;
    }

    public FragmentEventBuilder ignoreGeneratedIndex(boolean ignoreGeneratedIndex) {
        this.mBusBuilder.ignoreGeneratedIndex(ignoreGeneratedIndex);
        return this;
    }

    public FragmentEventBuilder strictMethodVerification(boolean strictMethodVerification) {
        this.mBusBuilder.strictMethodVerification(strictMethodVerification);
        return this;
    }

    public FragmentEventBuilder addIndex(SubscriberInfoIndex index) {
        this.mBusBuilder.addIndex(index);
        return this;
    }

    public FragmentEventBuilder logger(Logger logger) {
        this.mBusBuilder.logger(logger);
        return this;
    }

    /**
     * Both steps run under the FragmentEvent class lock, so other code that locks on that class
     * never sees one step done without the other. If EventBus already has a default instance,
     * installDefaultEventBus throws and sInstance keeps its old value.
     */
    public void installDefaultEventBus() {
        synchronized (FragmentEvent.class) {
            this.mBusBuilder.installDefaultEventBus();
            // Runs only after the default bus was installed without an exception.
            FragmentEvent.sInstance = new FragmentEvent();
        }
    }
}
