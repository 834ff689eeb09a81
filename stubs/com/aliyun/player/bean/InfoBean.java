// Stand-in for the Aliyun player SDK (no registry serves it): only the members the plugin calls.
package com.aliyun.player.bean;

/** A playback notice; this stand-in has no cause to send one. */
public class InfoBean {
}
