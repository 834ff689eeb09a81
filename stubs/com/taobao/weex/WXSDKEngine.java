// Stand-in for the uni-app runtime's plugin API (no registry serves it): only what the plugins call and the host needs.
package com.taobao.weex;

import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the registered modules and components by name; the host creates them by that name when a
 * page asks for one.
 */
public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new HashMap<>();

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) {
        MODULES.put(name, moduleClass);
    }

    public static void registerComponent(String name, Class<? extends WXComponent> componentClass) {
        COMPONENTS.put(name, componentClass);
    }

    /** Host side: a new module for the page, with the page as its instance. */
    public static WXModule createModule(String name, WXSDKInstance instance) throws ReflectiveOperationException {
        WXModule module = MODULES.get(name).getDeclaredConstructor().newInstance();
        module.mWXSDKInstance = instance;
        return module;
    }

    /** Host side: a new component for the page, with its host view made. */
    public static WXComponent<?> createComponent(String name, WXSDKInstance instance) throws ReflectiveOperationException {
        WXComponent<?> component = COMPONENTS.get(name)
                .getConstructor(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)
                .newInstance(instance, new WXVContainer(), new BasicComponentData());
        component.createViewImpl();
        return component;
    }
}
