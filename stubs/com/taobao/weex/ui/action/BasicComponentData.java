// Stand-in for the uni-app runtime's plugin API (no registry serves it): only what the plugins call and the host needs.
package com.taobao.weex.ui.action;

/** The data a component is created with. */
public class BasicComponentData {
}
