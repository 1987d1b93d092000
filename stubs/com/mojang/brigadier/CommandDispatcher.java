// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses a command line along
// it (literals, typed arguments, requirements, redirects) and runs the command of the last node.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Parses and runs one command line (without the slash). As in Brigadier, a node without a
     * command of its own, a bare redirect included, is "Unknown or incomplete command".
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        CommandNode<S> scope = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                reader.skip();
                scope = node.getRedirect() != null ? node.getRedirect() : node;
            }
            node = parseChild(scope, reader, source, arguments);
        }
        if (node == root || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> parseChild(CommandNode<S> parent, StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException argumentError = null;
        // Children are tried in insertion order and the first that parses wins, with no
        // backtracking. Brigadier instead tries every child that matches and prefers a matching
        // literal over an argument.
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            if (child instanceof LiteralCommandNode) {
                if (reader.readUnquotedString().equals(child.getName())) return child;
            } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                try {
                    Object value = argument.getType().parse(reader);
                    arguments.put(argument.getName(), value);
                    return child;
                } catch (CommandSyntaxException e) {
                    argumentError = e;
                }
            }
        }
        reader.setCursor(start);
        throw argumentError != null ? argumentError : new CommandSyntaxException("Unknown or incomplete command");
    }
}
