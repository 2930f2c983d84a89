/*
 * Keeps one lazily created bus for the whole app; because a publish subject replays nothing, a
 * subscriber receives only events posted after it subscribed.
 */
package base.app.core.rx.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus on an RxJava PublishSubject: post(event) reaches every subscriber of
 * toObservable(event's class).
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType also passes instances of subclasses, so subscribing to a supertype receives the
        // events of every subtype.
        return bus.ofType(eventType);
    }
}
