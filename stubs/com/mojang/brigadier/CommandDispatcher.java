// Stand-in for Brigadier.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class CommandDispatcher<S> {
    private final Map<String, LiteralCommandNode<S>> roots = new HashMap<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        roots.put(node.getLiteral(), node);
        return node;
    }

    /** Runs the command named by the input for the source. */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Matches the whole trimmed input against one literal, where Brigadier parses arguments
        // and child nodes.
        LiteralCommandNode<S> node = roots.get(input.trim());
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown command: " + input);
        return node.getCommand().run(new CommandContext<>(source));
    }
}
