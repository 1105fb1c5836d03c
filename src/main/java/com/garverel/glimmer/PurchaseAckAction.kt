/*
 * Stateless action that writes a debug log line when it is run.
 */
package com.garverel.glimmer

import io.reactivex.functions.Action

object PurchaseAckAction: Action{
    override fun run() {
        timber.log.Timber.d("Purchases acknowledged")
    }

}
