// Stand-in for the uni-app runtime's plugin API (no registry serves it): only what the plugins call and the host needs.
package io.dcloud.feature.uniapp.ui.component;

/** The parent of a component. */
public class AbsVContainer {
}
