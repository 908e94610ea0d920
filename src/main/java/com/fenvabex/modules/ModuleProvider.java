/*
 * Process-wide registry reached through get(). Modules are created lazily by reflection on their
 * first lookup and cached by class name in a LinkedHashMap, so iteration follows install order.
 * sortModulesMap reorders them once through ModulePriority, and getGameModules hands out a
 * snapshot in that order. The activity and application fields are plain shared references that
 * other utilities read through get().
 */
package com.fenvabex.modules;

import android.app.Activity;

import com.fenvabex.MyApplication;
import com.fenvabex.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the application, the current game activity and the installed modules. Each module is
 * created once, keyed by its class name, and kept in install order until sortModulesMap.
 */
public class ModuleProvider {
    private static final ModuleProvider INSTANCE = new ModuleProvider();

    /** Set by MyApplication.onCreate. */
    public MyApplication application;
    private Activity mActivity;
    /**
     * Insertion order matters: before sortModulesMap it is the install order, and the sort keeps
     * it for ties.
     */
    private Map<String, IModule> mModulesMap = new LinkedHashMap<>();

    public static ModuleProvider get() {
        return INSTANCE;
    }

    public MyApplication getApplication() {
        return application;
    }

    /**
     * The game activity, set by AppActivity when it is created.
     */
    public Activity getActivity() {
        return mActivity;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Returns the installed module of this class, creating and installing it first if needed;
     * null when it can't be created.
     */
    public <T extends IModule> T getGameModule(Class<T> clazz) {
        // A null from the name lookup passes through cast unchanged.
        return clazz.cast(getGameModule(clazz.getName()));
    }

    /**
     * Returns the installed module of this class name, creating it with its no-argument
     * constructor and installing it first if needed; null when it can't be created.
     */
    public IModule getGameModule(String className) {
        IModule module = mModulesMap.get(className);
        if (module == null) {
            try {
                // ClassCastException covers a class that is not an IModule, and LinkageError a
                // class that fails to load or initialize. A failure is not cached, so a later call
                // tries again.
                module = (IModule) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
                LogUtils.E("create module " + className + " failed: " + e);
                return null;
            }
            // A module installed after sortModulesMap goes to the end of the map, after all the
            // sorted ones, whatever its priority.
            mModulesMap.put(className, module);
        }
        return module;
    }

    /**
     * Orders the modules by {@link ModulePriority}: higher value first, unannotated = 0, ties in
     * install order.
     */
    public void sortModulesMap() {
        // Example: A (no annotation), B (@ModulePriority(5)) and C (@ModulePriority(-1)) have
        // priorities 0, 5 and -1, so they sort to B, A, C.
        List<Map.Entry<String, IModule>> entries = new ArrayList<>(mModulesMap.entrySet());
        // Collections.sort is stable, so equal priorities keep their install order.
        Collections.sort(entries, (a, b) -> Integer.compare(priorityOf(b.getValue()), priorityOf(a.getValue())));
        Map<String, IModule> sorted = new LinkedHashMap<>();
        for (Map.Entry<String, IModule> entry : entries) {
            sorted.put(entry.getKey(), entry.getValue());
        }
        mModulesMap = sorted;
    }

    /**
     * A copy of the installed modules in the provider's order.
     */
    public List<IModule> getGameModules() {
        return new ArrayList<>(mModulesMap.values());
    }

    private static int priorityOf(IModule module) {
        // ModulePriority is not marked inherited, so a subclass does not pick up its superclass's
        // annotation and counts as 0.
        ModulePriority priority = module.getClass().getAnnotation(ModulePriority.class);
        return priority == null ? 0 : priority.value();
    }
}
