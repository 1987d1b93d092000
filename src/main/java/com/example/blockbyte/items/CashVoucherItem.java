/*
 * Defines a stackable voucher that stores an amount in hundredths of a BCE unit in the stack's
 * custom data. createWithAmount builds a named voucher with lore. getVoucherAmount reads the
 * amount back, with a floor and a default. When a player uses a voucher on the server, the full
 * amount of one voucher goes into their bank balance and one voucher is removed from the stack.
 */
package com.example.blockbyte.items;

import com.example.blockbyte.economy.BlockByteBank;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public class CashVoucherItem extends class_1792 {
    public CashVoucherItem(class_1792.class_1793 properties) {
        // This overrides any stack size in the incoming settings, so vouchers always stack to 64.
        super(properties.method_7889(64));
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> tooltipAdder, class_1836 flag) {
        super.method_67187(stack, context, display, tooltipAdder, flag);

        // createWithAmount always adds a lore component, so these two lines appear only on
        // vouchers without lore, such as one taken from the creative tab. For those, the value
        // shown is the 100.00 BCE default.
        if (!stack.method_57826(class_9334.field_49632)) {
            long cents = getVoucherAmount(stack);
            // Cents are divided by 100 and printed with two decimals in the US locale, so 12345
            // shows as "123.45 BCE" whatever the system locale is.
            tooltipAdder.accept(class_2561.method_43470("§6Value: §e" + String.format(Locale.US, "%.2f", cents / 100.0) + " BCE"));
            tooltipAdder.accept(class_2561.method_43470("§7Right-click to deposit into your BlockCash account."));
        }
    }

    /**
     * The amount is not validated when the voucher is built; a value under 100 is stored as given
     * and only raised when it is read back.
     */
    public static class_1799 createWithAmount(long cents) {
        class_1799 stack = new class_1799(BlockByteItems.CASH_VOUCHER);
        // Writes the amount as a long under voucher_value in the custom data component, which is
        // where getVoucherAmount reads it.
        class_9279.method_57452(class_9334.field_49628, stack, (class_2487 tag) -> {
            tag.method_10544("voucher_value", cents);
        });
        stack.method_57379(class_9334.field_49631, class_2561.method_43470("§6BlockCash Voucher §7(" + String.format(Locale.US, "%.2f", cents / 100.0) + " BCE)"));
        stack.method_57379(class_9334.field_49632, new class_9290(List.of(
                class_2561.method_43470("§eRight-click to redeem into your BlockCash balance"),
                class_2561.method_43470("§7Can be traded or stored in physical chests")
        )));
        return stack;
    }

    public static long getVoucherAmount(class_1799 stack) {
        class_9279 customData = stack.method_58694(class_9334.field_49628);
        if (customData != null) {
            class_2487 tag = customData.method_57461();
            // A stored value below 100 cents, including zero or a negative value, reads as 100
            // (1.00 BCE). A missing key reads as 10000. Example: a stored 50 gives 100, and a
            // stored 25000 gives 25000.
            return Math.max(100L, tag.method_68080("voucher_value", 10000L));
        }
        return 10000L; // Default 100 BCE voucher
    }

    @Override
    public class_1269 method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        if (!level.method_8608()) {
            // The amount is read before the stack shrinks, so the deposit and the message use the
            // value of the voucher being spent; only one voucher is redeemed per use even from a
            // full stack.
            long cents = getVoucherAmount(stack);
            BlockByteBank.addCash(player.method_5667(), cents);
            stack.method_7934(1);

            // The first argument is null, so the sound is played for every nearby player,
            // including the one who redeemed.
            level.method_43128(null, player.method_23317(), player.method_23318(), player.method_23321(), class_3417.field_14627, class_3419.field_15248, 1.0f, 1.2f);
            player.method_7353(class_2561.method_43470("§a✔ Redeemed §e" + String.format(Locale.US, "%.2f", cents / 100.0) + " BCE§a!"), true);

            // The bank balance is pushed to the client only for server-side players, so the wallet
            // display reflects the deposit.
            if (player instanceof class_3222 sp) {
                BlockByteBank.syncPlayer(sp);
            }
            // On the client nothing is deposited, but success is still returned, the same as on
            // the server.
            return class_1269.field_5812;
        }
        return class_1269.field_5812;
    }

    @Override
    public boolean method_7886(class_1799 stack) {
        return getVoucherAmount(stack) >= 50000L; // Glint if voucher value is at least 500 BCE
    }
}
