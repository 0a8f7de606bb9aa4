/*
 * Gson model for a push subscription's state, with both flags defaulting to false.
 */
package com.jallaren.boxbattlepro.data.network.model

import com.google.gson.annotations.SerializedName

data class PushSubscriptionStateDto(
    @SerializedName("active")
    val active: Boolean = false,
    @SerializedName("exist")
    val exist: Boolean = false
)
