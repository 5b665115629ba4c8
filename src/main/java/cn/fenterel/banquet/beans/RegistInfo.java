package cn.fenterel.banquet.beans;

/**
 * Data returned by the registration request. The caller only checks for success.
 */
public class RegistInfo {
}
