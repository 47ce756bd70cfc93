/*
 * Abstract ContentProvider base holding a per-thread transaction flag, which starts unset on each
 * thread.
 */
package com.DraraDex.Offline;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
    private final ThreadLocal<Boolean> inTransaction;

    public SQLiteContentProvider()
    {
        inTransaction = new ThreadLocal<>();
    }
}
