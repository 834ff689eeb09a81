// Stand-in for the uni-app runtime's plugin API (no registry serves it): only what the plugins call and the host needs.
package io.dcloud.feature.uniapp;

import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the registered modules and components by name; the host creates them by that name when a
 * page asks for one.
 */
public class UniSDKEngine {
    private static final Map<String, Class<? extends UniModule>> MODULES = new HashMap<>();
    private static final Map<String, Class<? extends UniComponent>> COMPONENTS = new HashMap<>();

    public static void registerUniModule(String name, Class<? extends UniModule> moduleClass) {
        MODULES.put(name, moduleClass);
    }

    public static void registerUniComponent(String name, Class<? extends UniComponent> componentClass) {
        COMPONENTS.put(name, componentClass);
    }

    /** Host side: a new module for the page, with the page as its instance. */
    public static UniModule createModule(String name, UniSDKInstance instance) throws ReflectiveOperationException {
        UniModule module = MODULES.get(name).getDeclaredConstructor().newInstance();
        module.mUniSDKInstance = instance;
        return module;
    }

    /** Host side: a new component for the page, with its host view made. */
    public static UniComponent<?> createComponent(String name, UniSDKInstance instance) throws ReflectiveOperationException {
        UniComponent<?> component = COMPONENTS.get(name)
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(instance, new AbsVContainer(), new AbsComponentData());
        component.createViewImpl();
        return component;
    }
}
