package com.elratro.common.data.bean;

/**
 * One bank card for withdrawals.
 * No caller reads a field of it yet.
 */
public class WithdrawalsCardBean {
}
