// Stand-in for Brigadier.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected Command<S> command;

    protected abstract T getThis();

    /**
     * Only executes is here; Brigadier's builder also has then, requires and build.
     */
    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }
}
