/*
 * Callback contract for click and long-click events that each carry one int argument.
 */
package com.jalbenia.proxy.utils;

public interface itemClickLinter {
    public abstract void linkItemClick(int arg);
    public abstract void linkItemLongClick(int arg);
}
