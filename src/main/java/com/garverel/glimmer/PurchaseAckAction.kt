package com.garverel.glimmer

import io.reactivex.functions.Action

object PurchaseAckAction: Action{
    override fun run() {
        g.a.a_2.a("Purchases acknowledged")
    }

}
