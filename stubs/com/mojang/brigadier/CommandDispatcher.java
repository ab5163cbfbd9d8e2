// Stand-in for Brigadier's CommandDispatcher: the registered command trees, and a line run through them.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    /** Follows the words of the input down the tree, through the nodes that the source may use. */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.split(" +")) {
            node = null;
            // The first child that takes the word wins, whereas real Brigadier prefers a matching
            // literal.
            for (ArgumentBuilder<S, ?> child : children) {
                if (child.requirement.test(source) && child.parse(word, context)) {
                    node = child;
                    break;
                }
            }
            if (node == null) {
                break;
            }
            children = node.children;
        }
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(context);
    }
}
