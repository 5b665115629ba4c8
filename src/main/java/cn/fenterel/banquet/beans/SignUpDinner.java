package cn.fenterel.banquet.beans;

/**
 * Data returned when signing up for a dinner. The caller only checks for success.
 */
public class SignUpDinner {
}
