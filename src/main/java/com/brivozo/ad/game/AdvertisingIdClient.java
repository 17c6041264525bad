/*
 * Reads the device's advertising id by binding to Google Play services' advertising-id service and
 * making one binder call to it. getGoogleAdId binds first, then blocks this thread until the
 * connection callback passes the service binder through a queue. It writes the request, reads the
 * reply, and unbinds once a bind has succeeded, whether the read worked, failed or timed out.
 */
package com.brivozo.ad.game;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Reads the advertising id from Google Play services' advertising-id service.
 */
public final class AdvertisingIdClient {
    /**
     * Interface token written first in every request; the test's fake service enforces exactly
     * this name before it answers.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /**
     * Binds to the service, reads the id and unbinds. Blocks, so it refuses the main thread.
     */
    public static String getGoogleAdId(Context context) throws Exception {
        // Binding callbacks arrive on the main thread, so waiting there would block the very
        // callback the wait below needs.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        // Passes the binder from the callback's thread to the waiting thread.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binders.offer(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IllegalStateException("Google Play services is not available");
        }
        try {
            // Waits at most 10 seconds; poll gives null when nothing arrived in that time.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new TimeoutException("The advertising-id service did not connect");
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                // Transaction code 1 asks for the id; the reply holds an exception header and then
                // the id string.
                binder.transact(1, data, reply, 0);
                // Rethrows here any exception the service wrote into the reply, before the string
                // is read.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Reached only after bindService returned true, so every successful bind is undone,
            // timeout included.
            context.unbindService(connection);
        }
    }

    private AdvertisingIdClient() {
    }
}
