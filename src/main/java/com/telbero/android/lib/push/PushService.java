package com.telbero.android.lib.push;

/** Marks the service that turns push messages into notifications. */
public interface PushService {
}
