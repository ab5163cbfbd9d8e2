// Stand-in for Brigadier's IntegerArgumentType: a whole number not below a minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum;

    private IntegerArgumentType(int minimum) { this.minimum = minimum; }
    public static IntegerArgumentType integer(int min) { return new IntegerArgumentType(min); }
    public static int getInteger(CommandContext<?> context, String name) { return (Integer) context.arguments.get(name); }

    @Override
    public Integer parse(String word) throws CommandSyntaxException {
        // Allows at most nine digits, so an in-range value such as 2000000000, which Brigadier
        // accepts, is invalid here.
        if (!word.matches("-?\\d{1,9}")) {
            throw new CommandSyntaxException("Invalid integer '" + word + "'");
        }
        int value = Integer.parseInt(word);
        if (value < minimum) {
            throw new CommandSyntaxException("Integer must not be less than " + minimum + ", found " + value);
        }
        return value;
    }
}
