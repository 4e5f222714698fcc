/*
 * Replacement for the outside task library's callback: one action for DBListExcuteAction to run.
 */
package com.ypyproductions.task;

public interface IDBCallback {
    void onAction();
}
