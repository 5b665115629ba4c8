/*
 * Stand-in for Umeng share's entity (com.umeng.socialize.bean.SocializeEntity), handed to
 * SocializeListeners.SnsPostListener.onComplete. The app's listeners do not read it, so it holds
 * nothing.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
