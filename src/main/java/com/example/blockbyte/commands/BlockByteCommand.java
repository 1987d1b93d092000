/*
 * Builds the Brigadier command tree for the BlockByte economy: a bare invocation that prints the
 * caller's portfolio, a withdraw branch that moves BlockCash from the bank into a voucher item, a
 * team branch whose subcommands read and change MiningTeamManager state, and an admin branch for
 * giving cash, forcing market events and reloading config. Cash is handled in cents throughout:
 * arguments are whole BCE multiplied by 100 and displays divide by 100.0. Player-facing handlers
 * take the caller from method_9207 and message it directly, while admin handlers report through
 * the command source. Most handlers return 1 when the request is carried out and 0 when it is
 * refused, after sending a message either way. The admin branch's requires predicate
 * short-circuits to true when method_43737 is false, and otherwise tests the caller's profile with
 * method_14569.
 */
package com.example.blockbyte.commands;

import com.example.blockbyte.config.BlockByteConfig;
import com.example.blockbyte.economy.BlockByteBank;
import com.example.blockbyte.economy.MarketSimulation;
import com.example.blockbyte.items.CashVoucherItem;
import com.example.blockbyte.network.MiningTeamManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.math.BigDecimal;
import java.util.Locale;

import net.minecraft.class_11560;
import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Registers /blockbyte and its subcommands; /bby is registered below as a redirect to it that also
 * runs the portfolio on its own.
 */
public class BlockByteCommand {
    /**
     * blockbyte must be registered before the bby node, because bby looks it up by name through
     * getRoot().getChild, which has nothing to return until this registration has run.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("blockbyte")
                .executes(context -> {
                    class_3222 player = context.getSource().method_9207();
                    BigDecimal bbyBal = BlockByteBank.getBby(player.method_5667());
                    long cashCents = BlockByteBank.getCash(player.method_5667());
                    // Cash is a long count of cents, so 12345 cents becomes 123.45 BCE; the double
                    // is used only for display formatting.
                    double bce = cashCents / 100.0;
                    double price = MarketSimulation.getCurrentPrice();
                    
                    player.method_64398(class_2561.method_43470("=== BlockByte Portfolio ===").method_27695(class_124.field_1075, class_124.field_1067));
                    // toPlainString avoids exponent notation, so a small balance prints as
                    // 0.00000025 rather than 2.5E-7.
                    player.method_64398(class_2561.method_43470("BlockByte (BBY): ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(bbyBal.toPlainString() + " BBY").method_27695(class_124.field_1065, class_124.field_1067)));
                    player.method_64398(class_2561.method_43470("BlockCash: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(String.format(Locale.US, "%.2f", bce) + " BCE").method_27695(class_124.field_1060, class_124.field_1067)));
                    // %,.2f adds grouping separators under Locale.US, so 12345.678 prints as
                    // 12,345.68.
                    player.method_64398(class_2561.method_43470("Market Price: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(String.format(Locale.US, "%,.2f", price) + " BCE / BBY").method_27692(class_124.field_1054)));
                    player.method_64398(class_2561.method_43470("Market Event: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(MarketSimulation.getCurrentEvent().name()).method_27692(class_124.field_1076)));
                    
                    // The team line appears only for team members; role.name() is called directly,
                    // so getRole is expected to return a role for anyone getTeamForPlayer places
                    // in a team.
                    MiningTeamManager.Team team = MiningTeamManager.getTeamForPlayer(player.method_5667());
                    if (team != null) {
                        MiningTeamManager.TeamRole role = MiningTeamManager.getRole(player.method_5667());
                        player.method_64398(class_2561.method_43470("Mining Team: ").method_27692(class_124.field_1080).method_10852(class_2561.method_43470(team.name + " (" + role.name() + ", " + team.members.size() + " members)").method_27692(class_124.field_1075)));
                    }
                    
                    player.method_64398(class_2561.method_43470("Press [P] or use an Exchange Terminal to trade!").method_27695(class_124.field_1063, class_124.field_1056));
                    return 1;
                })
                .then(class_2170.method_9247("withdraw")
                    .then(class_2170.method_9244("amount", LongArgumentType.longArg(1L, Long.MAX_VALUE / 100))
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            long cashAmount = LongArgumentType.getLong(context, "amount");
                            // Whole BCE becomes cents, so 5 becomes 500. The argument is bounded at
                            // Long.MAX_VALUE/100, so the multiply cannot wrap around.
                            long cents = cashAmount * 100;
                            
                            // The voucher is created only after deductCash returns true, so a
                            // refused withdrawal mints no item.
                            if (BlockByteBank.deductCash(player.method_5667(), cents)) {
                                // The voucher carries cents, so /blockbyte withdraw 5 creates a
                                // voucher for 500.
                                class_1799 voucher = CashVoucherItem.createWithAmount(cents);
                                // A false result from method_7394 hands the same voucher to
                                // method_7328 as a fallback.
                                if (!player.method_31548().method_7394(voucher)) {
                                    player.method_7328(voucher, false);
                                }
                                player.method_7353(class_2561.method_43470("§aWithdrew " + cashAmount + " BCE into a physical Cash Voucher!"), false);
                                return 1;
                            } else {
                                // The balance in the refusal is re-read from the bank after the
                                // failed deduction and shown in BCE with two decimals.
                                player.method_7353(class_2561.method_43470("§cInsufficient BlockCash! Balance: " + String.format(Locale.US, "%.2f", BlockByteBank.getCash(player.method_5667()) / 100.0) + " BCE"), false);
                                return 0;
                            }
                        })
                    )
                )
                .then(class_2170.method_9247("team")
                    .then(class_2170.method_9247("create")
                        .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                            .executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                // greedyString takes the rest of the input, so team names may
                                // contain spaces.
                                String teamName = StringArgumentType.getString(context, "name");
                                // No result of createTeam is read here, so the reply is the same
                                // for every call.
                                MiningTeamManager.createTeam(player.method_5667(), teamName);
                                player.method_64398(class_2561.method_43470("§a✔ Created mining team: §e" + teamName + "§a! Other players can now be invited."));
                                return 1;
                            })
                        )
                    )
                    .then(class_2170.method_9247("add")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                class_3222 target = class_2186.method_9315(context, "player");
                                // Checks run in order: membership, then ownership, then the add
                                // itself, so a non-member gets the create hint rather than the
                                // owner message.
                                MiningTeamManager.Team team = MiningTeamManager.getTeamForPlayer(player.method_5667());
                                if (team == null) {
                                    player.method_64398(class_2561.method_43470("§cYou are not in a team! Use '/blockbyte team create <name>' first."));
                                    return 0;
                                }
                                // Ownership is decided by comparing UUIDs with equals.
                                if (!team.owner.equals(player.method_5667())) {
                                    player.method_64398(class_2561.method_43470("§cOnly the team owner can add members."));
                                    return 0;
                                }
                                // A false return from addMember is reported to the owner as the
                                // target already being in the team.
                                if (!MiningTeamManager.addMember(team.id, target.method_5667())) {
                                    player.method_64398(class_2561.method_43470("§c" + target.method_5477().getString() + " is already in your team."));
                                    return 0;
                                }
                                player.method_64398(class_2561.method_43470("§a✔ Added " + target.method_5477().getString() + " to team §e" + team.name + "§a as Operator!"));
                                target.method_64398(class_2561.method_43470("§a✔ You have been added to mining team §e" + team.name + "§a by " + player.method_5477().getString() + "!"));
                                return 1;
                            })
                        )
                    )
                    .then(class_2170.method_9247("role")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .then(class_2170.method_9244("role", StringArgumentType.word())
                                .executes(context -> {
                                    class_3222 player = context.getSource().method_9207();
                                    class_3222 target = class_2186.method_9315(context, "player");
                                    // Upper-casing with Locale.ROOT lets viewer match VIEWER
                                    // regardless of the server's default locale.
                                    String roleStr = StringArgumentType.getString(context, "role").toUpperCase(Locale.ROOT);
                                    MiningTeamManager.Team team = MiningTeamManager.getTeamForPlayer(player.method_5667());
                                    // Non-members and non-owners are refused with the same
                                    // message.
                                    if (team == null || !team.owner.equals(player.method_5667())) {
                                        player.method_64398(class_2561.method_43470("§cOnly the team owner can assign roles."));
                                        return 0;
                                    }
                                    try {
                                        // valueOf throws IllegalArgumentException for an unknown
                                        // name, which the catch below turns into the list of valid
                                        // roles.
                                        MiningTeamManager.TeamRole role = MiningTeamManager.TeamRole.valueOf(roleStr);
                                        // OWNER is refused so the role cannot be handed to a
                                        // second member through this command.
                                        if (role == MiningTeamManager.TeamRole.OWNER) {
                                            player.method_64398(class_2561.method_43470("§cCannot assign duplicate Owner role."));
                                            return 0;
                                        }
                                        // A false return from setMemberRole is reported as the
                                        // target not being in the team.
                                        if (!MiningTeamManager.setMemberRole(team.id, target.method_5667(), role)) {
                                            player.method_64398(class_2561.method_43470("§c" + target.method_5477().getString() + " is not a member of your team."));
                                            return 0;
                                        }
                                        player.method_64398(class_2561.method_43470("§a✔ Set " + target.method_5477().getString() + "'s role to §e" + role.name()));
                                        target.method_64398(class_2561.method_43470("§eYour mining team role in " + team.name + " was set to §a" + role.name()));
                                        return 1;
                                    } catch (IllegalArgumentException e) {
                                        // The listed roles leave out OWNER, matching the refusal
                                        // above.
                                        player.method_64398(class_2561.method_43470("§cInvalid role! Valid roles: OPERATOR, TECHNICIAN, VIEWER"));
                                        return 0;
                                    }
                                })
                            )
                        )
                    )
                    .then(class_2170.method_9247("kick")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .executes(context -> {
                                class_3222 player = context.getSource().method_9207();
                                class_3222 target = class_2186.method_9315(context, "player");
                                MiningTeamManager.Team team = MiningTeamManager.getTeamForPlayer(player.method_5667());
                                // Same combined membership and ownership check as the role
                                // command.
                                if (team == null || !team.owner.equals(player.method_5667())) {
                                    player.method_64398(class_2561.method_43470("§cOnly the team owner can remove members."));
                                    return 0;
                                }
                                // Self-kick is refused before removeMember is called, pointing the
                                // owner to leave instead.
                                if (target.method_5667().equals(player.method_5667())) {
                                    player.method_64398(class_2561.method_43470("§cYou cannot kick yourself! Use '/blockbyte team leave' instead."));
                                    return 0;
                                }
                                // A false return from removeMember is reported as the target not
                                // being a member.
                                if (!MiningTeamManager.removeMember(team.id, target.method_5667())) {
                                    player.method_64398(class_2561.method_43470("§c" + target.method_5477().getString() + " is not a member of your team."));
                                    return 0;
                                }
                                player.method_64398(class_2561.method_43470("§eRemoved " + target.method_5477().getString() + " from team " + team.name + "."));
                                target.method_64398(class_2561.method_43470("§cYou were removed from team " + team.name + "."));
                                return 1;
                            })
                        )
                    )
                    .then(class_2170.method_9247("leave")
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            // The team is looked up before leaving, so its name is still at hand
                            // for the message after leaveTeam runs.
                            MiningTeamManager.Team team = MiningTeamManager.getTeamForPlayer(player.method_5667());
                            if (team == null) {
                                player.method_64398(class_2561.method_43470("§cYou are not currently in a team."));
                                return 0;
                            }
                            MiningTeamManager.leaveTeam(player.method_5667());
                            player.method_64398(class_2561.method_43470("§eYou left team " + team.name + "."));
                            return 1;
                        })
                    )
                    .then(class_2170.method_9247("info")
                        .executes(context -> {
                            class_3222 player = context.getSource().method_9207();
                            MiningTeamManager.Team team = MiningTeamManager.getTeamForPlayer(player.method_5667());
                            // Having no team is informational here, so this path returns 1 rather
                            // than 0.
                            if (team == null) {
                                player.method_64398(class_2561.method_43470("§7You are not currently in any mining team. Create one with §b/blockbyte team create <name>§7."));
                                return 1;
                            }
                            player.method_64398(class_2561.method_43470("=== Mining Team: " + team.name + " ===").method_27695(class_124.field_1075, class_124.field_1067));
                            player.method_64398(class_2561.method_43470("Team ID: §f" + team.id));
                            // The count is the size of the team's members collection.
                            player.method_64398(class_2561.method_43470("Members: §e" + team.members.size() + " registered operators"));
                            return 1;
                        })
                    )
                )
                .then(class_2170.method_9247("admin")
                    .requires(source -> !source.method_43737() || source.method_9211().method_3760().method_14569(new class_11560(source.method_44023().method_7334())))
                    .then(class_2170.method_9247("give")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                            .then(class_2170.method_9244("amount", LongArgumentType.longArg(1L, Long.MAX_VALUE / 100))
                                .executes(context -> {
                                    class_3222 target = class_2186.method_9315(context, "player");
                                    // The same 1 to Long.MAX_VALUE / 100 bound as withdraw applies
                                    // to this amount.
                                    long amount = LongArgumentType.getLong(context, "amount");
                                    // Whole BCE is converted to cents before crediting; the same
                                    // argument bound keeps the multiply from overflowing.
                                    BlockByteBank.addCash(target.method_5667(), amount * 100);
                                    // Feedback goes through method_9226 with true, on the command
                                    // source rather than to the target player.
                                    context.getSource().method_9226(() -> class_2561.method_43470("§aGave " + amount + " BCE to " + target.method_5477().getString()), true);
                                    return 1;
                                })
                            )
                        )
                    )
                    .then(class_2170.method_9247("event")
                        .then(class_2170.method_9244("event", StringArgumentType.word())
                            .executes(context -> {
                                // Upper-cased with Locale.ROOT, so an event name in any letter
                                // case matches the enum constant.
                                String evStr = StringArgumentType.getString(context, "event").toUpperCase(Locale.ROOT);
                                try {
                                    // valueOf throws for an unknown name; a valid event is set as a
                                    // rolled one would be, and NORMAL ends the current event.
                                    MarketSimulation.MarketEventType ev = MarketSimulation.MarketEventType.valueOf(evStr);
                                    MarketSimulation.setEvent(ev);
                                    context.getSource().method_9226(() -> class_2561.method_43470("§aTriggered market event: " + ev.name()), true);
                                    return 1;
                                } catch (Exception e) {
                                    context.getSource().method_9213(class_2561.method_43470("§cInvalid event! Options: NORMAL, BULL_RUN, MARKET_CRASH, TECH_SHORTAGE, ENERGY_CRISIS"));
                                    return 0;
                                }
                            })
                        )
                    )
                    .then(class_2170.method_9247("reload")
                        .executes(context -> {
                            // The success message follows whenever load returns normally; no
                            // result from it is read.
                            BlockByteConfig.load();
                            context.getSource().method_9226(() -> class_2561.method_43470("§aBlockByte configuration reloaded!"), true);
                            return 1;
                        })
                    )
                )
        );

        // Alias for /blockbyte
        dispatcher.register(class_2170.method_9247("bby")
                .executes(dispatcher.getRoot().getChild("blockbyte").getCommand())
                .redirect(dispatcher.getRoot().getChild("blockbyte"))
        );
    }
}
