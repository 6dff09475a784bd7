/*
 * Registry from handler names to ContextHolder subclasses. register stores a class, and
 * createInstance builds one through its no-arg constructor and attaches the given context.
 */
package oms.mmc.pay.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PageFactory {
    Map<String, Class<? extends ContextHolder>> handlers = new HashMap<>();

    public ContextHolder createInstance(Context context, String handlerName) {
        Class<? extends ContextHolder> clz = handlers.get(handlerName);
        // An unknown name returns null; registering the same name twice keeps only the last class.
        if (clz == null) {
            return null;
        }

        ContextHolder holderbase = null;
        try {
            // An instantiation or access failure is printed and null is returned, but exceptions
            // thrown by attachContext propagate.
            holderbase = clz.newInstance();
            holderbase.attachContext(context);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return holderbase;
    }

    public void register(String handlerName, Class<? extends ContextHolder> clz) {
        handlers.put(handlerName, clz);
    }
}
