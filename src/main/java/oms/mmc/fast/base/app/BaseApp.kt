/*
 * Holds a single BaseApp instance, created eagerly and reached through getInstance.
 */
package oms.mmc.fast.base.app

import android.content.Context

class BaseApp private constructor() {

    companion object {
        private val instance = BaseApp()
        fun getInstance() = instance
    }

    fun setContext(context: Context) {
    }


}
