// Stand-in for the Agora RTC engine (its SDK is native code that no registry here serves for this API): only the members the plugin calls.
package io.agora.rtc.models;

/** Options of a client role. */
public class ClientRoleOptions {
    public int audienceLatencyLevel;
}
