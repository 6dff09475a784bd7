/*
 * Passes the startup library's context to the shared BaseApp and returns that same instance, with
 * no other initializers that must run first.
 */
package oms.mmc.fast.base.startup

import android.content.Context
import androidx.startup.Initializer
import oms.mmc.fast.base.app.BaseApp

class ContextInitializer: Initializer<BaseApp> {

    override fun create(context: Context): BaseApp {
        BaseApp.getInstance().setContext(context)
        return BaseApp.getInstance()
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return arrayListOf()
    }
}
