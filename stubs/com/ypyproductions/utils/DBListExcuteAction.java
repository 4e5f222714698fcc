/*
 * Replacement for the outside utility library's action queue: runs each queued action on one
 * background thread, off the main thread, in the order they were queued.
 */
package com.ypyproductions.utils;

import com.ypyproductions.task.IDBCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DBListExcuteAction {
    private static DBListExcuteAction instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized DBListExcuteAction getInstance() {
        if (instance == null) {
            instance = new DBListExcuteAction();
        }
        return instance;
    }

    public void queueAction(final IDBCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onAction();
            }
        });
    }
}
