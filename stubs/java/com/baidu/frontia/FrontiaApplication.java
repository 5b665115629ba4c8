/*
 * Stand-in for Baidu Frontia's application base (com.baidu.frontia.FrontiaApplication), which
 * MainApplication extends. The real one sets up the Frontia services; none exist here, so it is a
 * plain Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
