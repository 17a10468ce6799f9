package com.welnotix.net.dispatch;

/**
 * Marker interface which extends {@link ResultCallback}. When a result is delivered during a nested run,
 * the {@link TaskQueue} resets its nesting depth for callbacks of this type instead of calling them directly.
 */
public interface ImmediateCallback<V> extends ResultCallback<V> {
}
