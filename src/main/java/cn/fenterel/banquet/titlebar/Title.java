/*
 * A title bar hands over all of its actions as one array through getActions.
 */
package cn.fenterel.banquet.titlebar;

/**
 * 提供的标题栏必须实现该接口
 */
public interface Title {
    public Action[] getActions();
}
